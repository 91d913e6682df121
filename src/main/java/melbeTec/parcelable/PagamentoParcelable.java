/*
 * Carries payment settings (four ids, an amount, a flag and a charge type) between Android
 * components as a Parcelable. writeToParcel writes the seven fields in a fixed order. CREATOR
 * rebuilds an object through the private Parcel constructor, which must read the fields back in
 * exactly that order.
 */
package melbeTec.parcelable;

import android.os.Parcel;
import android.os.Parcelable;

import br.com.syrotix.lib.tipo.TiposComum.CobrancaTipo;

public class PagamentoParcelable  implements Parcelable
{
	private int mContaCorrenteID = 0;
	private int mContaCadastroID = 0;
    private int mFaturaPrazoID = 0;
    private int mTrocaDevolucaoPedidoID = 0;
    private float mValorConta = 0f;
    private boolean mGerarConta = false;
    private CobrancaTipo mCobrancaTipo = CobrancaTipo.EM_CARTEIRA;

    public PagamentoParcelable()
    {
	}
    
    /**
     * Reads fields in the same order writeToParcel writes them. Swapping two reads would silently
     * put one id into another field, because all four ids are plain ints.
     */
    private PagamentoParcelable(Parcel in)
    {
    	this();
    	
    	mContaCorrenteID = in.readInt();
    	mContaCadastroID = in.readInt();
    	mFaturaPrazoID = in.readInt();
    	mTrocaDevolucaoPedidoID = in.readInt();
    	mValorConta = in.readFloat();
    	mGerarConta = in.readByte() != 0;
    	// The charge type travels as its ordinal, so both sides need the same CobrancaTipo
    	// constant order. An index outside values() throws.
    	mCobrancaTipo = CobrancaTipo.values()[in.readInt()];
	}
	
	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeInt(mContaCorrenteID);
		dest.writeInt(mContaCadastroID);
		dest.writeInt(mFaturaPrazoID);
		dest.writeInt(mTrocaDevolucaoPedidoID);
		dest.writeFloat(mValorConta);
		// The flag goes out as byte 1 or 0 and comes back as true for any non-zero byte.
		dest.writeByte((byte) (mGerarConta ? 1 : 0));
		// mCobrancaTipo must be non-null here, since ordinal() is called on it.
		dest.writeInt(mCobrancaTipo.ordinal());
	}
	
	public static final Parcelable.Creator<PagamentoParcelable> CREATOR = new Parcelable.Creator<PagamentoParcelable>() 
	{
        public PagamentoParcelable createFromParcel(Parcel in) 
        {
            return new PagamentoParcelable(in);
        }
 
        public PagamentoParcelable[] newArray(int size) 
        {
            return new PagamentoParcelable[size];
        }
    };
    
	public int getContaCorrenteID()
	{
		return mContaCorrenteID;
	}
	public void setContaCorrenteID(int mContaCorrenteID)
	{
		this.mContaCorrenteID = mContaCorrenteID;
	}
	public int getContaCadastroID()
	{
		return mContaCadastroID;
	}
	public void setContaCadastroID(int mContaCadastroID)
	{
		this.mContaCadastroID = mContaCadastroID;
	}
	public int getFaturaPrazoID()
	{
		return mFaturaPrazoID;
	}
	public void setFaturaPrazoID(int mFaturaPrazoID)
	{
		this.mFaturaPrazoID = mFaturaPrazoID;
	}
	public int getTrocaDevolucaoPedidoID()
	{
		return mTrocaDevolucaoPedidoID;
	}
	public void setTrocaDevolucaoPedidoID(int mTrocaDevolucaoPedidoID)
	{
		this.mTrocaDevolucaoPedidoID = mTrocaDevolucaoPedidoID;
	}
	public float getValorConta()
	{
		return mValorConta;
	}
	public void setValorConta(float mValorConta)
	{
		this.mValorConta = mValorConta;
	}
	public boolean isGerarConta()
	{
		return mGerarConta;
	}
	public void setGerarConta(boolean mGerarConta)
	{
		this.mGerarConta = mGerarConta;
	}
	public CobrancaTipo getCobrancaTipo()
	{
		return mCobrancaTipo;
	}
	public void setCobrancaTipo(CobrancaTipo mCobrancaTipo)
	{
		this.mCobrancaTipo = mCobrancaTipo;
	}
}
