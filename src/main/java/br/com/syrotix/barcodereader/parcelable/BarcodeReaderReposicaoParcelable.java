/*
 * Holds a request made of two name strings, a timestamp and a list of
 * BarcodeReaderProdutoParcelable items, and writes it to and reads it from a Parcel. The items are
 * handed to their own Parcelable code through writeTypedList and readTypedList.
 */
package br.com.syrotix.barcodereader.parcelable;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Date;

public class BarcodeReaderReposicaoParcelable implements Parcelable {

    private String mEmpresaFantasia;
    private String mSolicitadorNome;
    private Date   mDataHora;
    private ArrayList<BarcodeReaderProdutoParcelable> mReposicaoItens;

    public BarcodeReaderReposicaoParcelable() {
        super();
        // The list starts empty, so getReposicaoItens returns a list, not null, on a fresh
        // instance, and the Parcel constructor has a list to fill.
        mReposicaoItens = new ArrayList<>();
    }

    protected BarcodeReaderReposicaoParcelable(Parcel in) {
        this();
        mEmpresaFantasia    = in.readString();
        mSolicitadorNome    = in.readString();
        // The date is carried as epoch milliseconds, so mDataHora must be set before writeToParcel
        // runs.
        mDataHora           = new Date(in.readLong());
        // readTypedList appends each item, rebuilt through BarcodeReaderProdutoParcelable.CREATOR,
        // to the list made by this().
        in.readTypedList(mReposicaoItens, BarcodeReaderProdutoParcelable.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mEmpresaFantasia);
        dest.writeString(mSolicitadorNome);
        dest.writeLong(mDataHora.getTime());
        dest.writeTypedList(mReposicaoItens);
    }

    public String getEmpresaFantasia() {
        return mEmpresaFantasia;
    }

    public void setEmpresaFantasia(String mEmpresaFantasia) {
        this.mEmpresaFantasia = mEmpresaFantasia;
    }

    public String getSolicitadorNome() {
        return mSolicitadorNome;
    }

    public void setSolicitadorNome(String mSolicitadorNome) {
        this.mSolicitadorNome = mSolicitadorNome;
    }

    public Date getDataHora() {
        return mDataHora;
    }

    public void setDataHora(Date mDataHora) {
        this.mDataHora = mDataHora;
    }

    public ArrayList<BarcodeReaderProdutoParcelable> getReposicaoItens() {
        return mReposicaoItens;
    }

    /**
     * Replaces the list reference, so the list passed in is shared, not copied.
     */
    public void setReposicaoItens(ArrayList<BarcodeReaderProdutoParcelable> mReposicaoItens) {
        this.mReposicaoItens = mReposicaoItens;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BarcodeReaderReposicaoParcelable> CREATOR = new Creator<BarcodeReaderReposicaoParcelable>() {
        @Override
        public BarcodeReaderReposicaoParcelable createFromParcel(Parcel in) {
            return new BarcodeReaderReposicaoParcelable(in);
        }

        @Override
        public BarcodeReaderReposicaoParcelable[] newArray(int size) {
            return new BarcodeReaderReposicaoParcelable[size];
        }
    };
}
