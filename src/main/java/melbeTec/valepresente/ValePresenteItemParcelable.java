/*
 * Holds one gift voucher code gathered for an order item, with its voucher id, product id, code,
 * expiry, price and order item id. It writes these to an Android Parcel and reads them back in a
 * fixed field order.
 */
package melbeTec.valepresente;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public class ValePresenteItemParcelable implements Parcelable {

    public static final Parcelable.Creator<ValePresenteItemParcelable> CREATOR = new Parcelable.Creator<ValePresenteItemParcelable>() {
        public ValePresenteItemParcelable createFromParcel(Parcel in) {
            return new ValePresenteItemParcelable(in);
        }

        public ValePresenteItemParcelable[] newArray(int size) {
            return new ValePresenteItemParcelable[size];
        }
    };

    public static final String ARRAY_LIST_EXTRA_NAME_VALE_PRESENTE = "vale_presente_item_parcelable";
    private int mValePresenteId;
    private int mProdutoId;
    private String mCodigo;
    private Date mDataValidade;
    private Float mValor;
    private Integer mPedidoItemId;


    public ValePresenteItemParcelable() {}

    /**
     * Reads the fields in exactly the order writeToParcel writes them: int, int, string, long,
     * float, int; changing one side alone misreads every later field.
     */
    private ValePresenteItemParcelable(Parcel in) {
        this();
        mValePresenteId = in.readInt();
        mProdutoId = in.readInt();
        mCodigo = in.readString();
        mDataValidade = new Date(in.readLong());
        mValor = in.readFloat();
        mPedidoItemId = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // mDataValidade is dereferenced and mValor and mPedidoItemId are unboxed below, so each
        // must be set before the object is parceled.
        dest.writeInt(mValePresenteId);
        dest.writeInt(mProdutoId);
        dest.writeString(mCodigo);
        dest.writeLong(mDataValidade.getTime());
        dest.writeFloat(mValor);
        dest.writeInt(mPedidoItemId);
    }

    public int getValePresenteId() {
        return mValePresenteId;
    }

    public void setValePresenteId(int pValePresenteId) {
        this.mValePresenteId = pValePresenteId;
    }

    public int getProdutoId() {
        return mProdutoId;
    }

    public void setProdutoId(int pProdutoId) {
        this.mProdutoId = pProdutoId;
    }

    public String getCodigo() {
        return mCodigo;
    }

    public void setCodigo(String pCodigo) {
        this.mCodigo = pCodigo;
    }

    public Date getDataValidade() {
        return mDataValidade;
    }

    public void setDataValidade(Date pDataValidade) {
        this.mDataValidade = pDataValidade;
    }

    public void setValor(Float pValor) {
        this.mValor = pValor;
    }

    /**
     * Unboxes mValor, so calling it before setValor throws a NullPointerException.
     */
    public float getValor() {
        return mValor;
    }

    public Integer getPedidoItemId() {
        return mPedidoItemId;
    }

    public void setPedidoItemId(Integer pPedidoItemId) {
        this.mPedidoItemId = pPedidoItemId;
    }




}
