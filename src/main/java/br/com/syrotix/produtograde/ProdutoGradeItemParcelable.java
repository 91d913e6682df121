/*
 * Carries one grade item (id, barcode, quantity, sale price and stock) as a Parcelable. The no-arg
 * constructor sets defaults, and the Parcel constructor overwrites them by reading values in the
 * order writeToParcel wrote them.
 */
package br.com.syrotix.produtograde;

import android.os.Parcel;
import android.os.Parcelable;

public class ProdutoGradeItemParcelable implements Parcelable {
    public final String ARRAY_LIST_PRODUTO_GRADE_PARCELABLE = "produto_grade_parcelable_pedido_item";
    private Integer mId;
    private Float mQuantidade, mPrecoVenda;
    private String mCodigoBarras;
    private Float mEstoque;

    /**
     * Defaults are id -1, an empty barcode, and zero quantity, price and stock.
     */
    public ProdutoGradeItemParcelable(){
        mId = -1;
        mQuantidade = 0f;
        mPrecoVenda = 0f;
        mCodigoBarras = "";
        mEstoque = 0f;
    }

    protected ProdutoGradeItemParcelable(Parcel in) {
        this();
        // Mesma ordem usada em writeToParcel
        mId = in.readInt();
        mCodigoBarras = in.readString();
        mQuantidade = in.readFloat();
        mPrecoVenda = in.readFloat();
        mEstoque = in.readFloat();
    }

    /**
     * Returns zero because the item holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Fields are unboxed here, so a null id, quantity, price or stock given through the setters
     * throws NullPointerException. Any reordering of these writes needs the same change in the
     * Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mId);
        dest.writeString(mCodigoBarras);
        dest.writeFloat(mQuantidade);
        dest.writeFloat(mPrecoVenda);
        dest.writeFloat(mEstoque);
    }

    /**
     * Required by Parcelable to rebuild items, either one at a time or as arrays of a given size.
     */
    public static final Creator<ProdutoGradeItemParcelable> CREATOR = new Creator<ProdutoGradeItemParcelable>() {
        @Override
        public ProdutoGradeItemParcelable createFromParcel(Parcel in) {
            return new ProdutoGradeItemParcelable(in);
        }

        @Override
        public ProdutoGradeItemParcelable[] newArray(int size) {
            return new ProdutoGradeItemParcelable[size];
        }
    };

    public Integer getId() {
        return mId;
    }

    public void setId(Integer mId) {
        this.mId = mId;
    }

    public Float getQuantidade() {
        return mQuantidade;
    }

    public void setQuantidade(Float mQuantidade) {
        this.mQuantidade = mQuantidade;
    }

    public String getCodigoBarras() {
        return mCodigoBarras;
    }

    public void setCodigoBarras(String mCodigoBarras) {
        this.mCodigoBarras = mCodigoBarras;
    }

    public Float getPrecoVenda() {
        return mPrecoVenda;
    }

    public void setPrecoVenda(Float mPrecoVenda) {
        this.mPrecoVenda = mPrecoVenda;
    }

    public void setEstoque(Float mEstoque) {
        this.mEstoque = mEstoque;
    }
    public Float getEstoque(){
        return mEstoque;
    }

}
