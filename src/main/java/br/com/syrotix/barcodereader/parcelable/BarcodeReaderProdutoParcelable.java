/*
 * Carries one product entry of eight fields through an Android Parcel, so it can be written into a
 * Parcel and rebuilt from one. Each field has a plain getter and setter.
 */
package br.com.syrotix.barcodereader.parcelable;

import android.os.Parcel;
import android.os.Parcelable;

public class BarcodeReaderProdutoParcelable implements Parcelable {

    private String  mDescricao;
    private String  mCodBarra;
    private float   mQuantidade;
    private float   mValor;
    private int     mIdProduto;
    private int     mIdCodBarra;
    private int     mSequencia;
    private boolean mIsPedido;

    public BarcodeReaderProdutoParcelable() {
        super();
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Adding or moving a field
     * means changing both methods together, or every later value is read from the wrong position.
     */
    public BarcodeReaderProdutoParcelable(Parcel in) {
        this();
        mDescricao      = in.readString();
        mCodBarra       = in.readString();
        mQuantidade     = in.readFloat();
        mValor          = in.readFloat();
        mIdProduto      = in.readInt();
        mIdCodBarra     = in.readInt();
        mSequencia      = in.readInt();
        // The boolean travels as one byte: 1 for true and 0 for false. Any nonzero byte reads back
        // as true.
        mIsPedido       = in.readByte() != 0;
    }

    /**
     * The flags are ignored, and nothing here depends on them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mDescricao);
        dest.writeString(mCodBarra);
        dest.writeFloat(mQuantidade);
        dest.writeFloat(mValor);
        dest.writeInt(mIdProduto);
        dest.writeInt(mIdCodBarra);
        dest.writeInt(mSequencia);
        dest.writeByte((byte) (mIsPedido ? 1 : 0));
    }

    public float getQuantidade() {
        return mQuantidade;
    }

    public void setQuantidade(float quantidade) {
        this.mQuantidade = quantidade;
    }

    public float getValor() {
        return mValor;
    }

    public void setValor(float valor) {
        this.mValor = valor;
    }

    public String getDescricao() {
        return mDescricao;
    }

    public void setDescricao(String descricao) {
        this.mDescricao = descricao;
    }

    public String getCodBarra() {
        return mCodBarra;
    }

    public void setCodBarra(String codBarra) {
        this.mCodBarra = codBarra;
    }

    public int getIdProduto() {
        return mIdProduto;
    }

    public void setIdProduto(int idProduto) {
        this.mIdProduto = idProduto;
    }

    public int getIdCodBarra() {
        return mIdCodBarra;
    }

    public void setIdCodBarra(int idCodBarra) {
        this.mIdCodBarra = idCodBarra;
    }

    public int getSequencia() {
        return mSequencia;
    }

    public void setSequencia(int sequencia) {
        this.mSequencia = sequencia;
    }

    public boolean isPedido() {
        return mIsPedido;
    }

    public void setIsPedido(boolean isPedido) {
        mIsPedido = isPedido;
    }

    /**
     * 0 declares that the contents hold no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel-based readers, such as readTypedList in BarcodeReaderReposicaoParcelable, use this to
     * rebuild instances through the constructor that takes a Parcel.
     */
    public static final Creator<BarcodeReaderProdutoParcelable> CREATOR = new Creator<BarcodeReaderProdutoParcelable>() {
        @Override
        public BarcodeReaderProdutoParcelable createFromParcel(Parcel in) {
            return new BarcodeReaderProdutoParcelable(in);
        }

        @Override
        public BarcodeReaderProdutoParcelable[] newArray(int size) {
            // Returns an array of nulls of the requested size.
            return new BarcodeReaderProdutoParcelable[size];
        }
    };

    public int getPedidoItemId() {
        return 0;
    }
}
