/*
 * Carries a validated voucher code and its order id through an Android Parcel, with the string
 * written before the int.
 */
package melbeTec.valepresente;

import android.os.Parcel;
import android.os.Parcelable;

public class ValePresentePagamentoParcelable implements Parcelable {

    public static final Parcelable.Creator<ValePresentePagamentoParcelable> CREATOR = new Parcelable.Creator<ValePresentePagamentoParcelable>() {
        public ValePresentePagamentoParcelable createFromParcel(Parcel in) {
            return new ValePresentePagamentoParcelable(in);
        }

        public ValePresentePagamentoParcelable[] newArray(int size) {
            return new ValePresentePagamentoParcelable[size];
        }
    };

    public static final String EXTRA_NAME_VALE_PRESENTE_PAGAMENTO = "vale_presente_pagamento_parcelable";
    private String mCodigo;
    private Integer mPedidoId;

    public ValePresentePagamentoParcelable() {}

    /**
     * The field order must match writeToParcel: code first, then order id.
     */
    private ValePresentePagamentoParcelable(Parcel in) {
        this();

        mCodigo = in.readString();
        mPedidoId = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeInt unboxes mPedidoId, so it must be set before the object is parceled.
        dest.writeString(mCodigo);
        dest.writeInt(mPedidoId);
    }

    public String getCodigo() {
        return mCodigo;
    }

    public void setCodigo(String pCodigo) {
        this.mCodigo = pCodigo;
    }

    public Integer getPedidoId() {
        return mPedidoId;
    }

    public void setPedidoId(Integer pPedidoId) {
        mPedidoId = pPedidoId;
    }
}
