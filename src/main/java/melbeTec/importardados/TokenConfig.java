/*
 * Stores the connection settings for a token-based server: remote and local IP and port, main and
 * local credentials, the preferred server, the token itself, a client id and a flag for using
 * server-side configuration. It is a Parcelable, so it can be written into a Parcel on its own or
 * nested inside ImportarDadosConfig. writeToParcel and the private Parcel constructor handle the
 * same thirteen values in one fixed sequence, so the two lists must always be changed together.
 */
package melbeTec.importardados;

import android.os.Parcel;
import android.os.Parcelable;

import futura.android.replicador.br.controle.ReplicadorConfig;

public class TokenConfig implements Parcelable {
    public static final String EXTRA_NAME = "token_config_parcelabe";
    public static final Creator<TokenConfig> CREATOR = new Creator<TokenConfig>() {
        @Override
        public TokenConfig createFromParcel(Parcel in) {
            return new TokenConfig(in);
        }

        @Override
        public TokenConfig[] newArray(int size) {
            return new TokenConfig[size];
        }
    };

    /**
     * String fields start empty and int fields start at 0, so a new instance has no null string
     * until a setter or a parcel stores one.
     */
    private String mIpRemoto = "";
    private String mIpLocal = "";
    private int mPortaRemoto = 0;
    private int mPortaLocal = 0;
    private String mUsuario = "";
    private String mSenha = "";
    /**
     * Parceled as a single byte, 1 for true and 0 for false.
     */
    private boolean mUsaAutenticacaoLocal = false;
    private String mUsuarioLocal = "";
    private String mSenhaLocal = "";
    /**
     * Defaults to REMOTO. It is parceled as its ordinal, so the constant order of
     * ReplicadorConfig.ServidorPreferencial must be the same for the writer and the reader.
     */
    private ReplicadorConfig.ServidorPreferencial mServidorPreferencial = ReplicadorConfig.ServidorPreferencial.REMOTO;
    private String mToken = "";
    /**
     * Kept apart from the client id in ImportarDadosConfig, and each is parceled on its own.
     */
    private int mIdCliente = 0;
    private boolean mUsaConfigServidor = false;

    public TokenConfig() {
    }

    /**
     * Each read mirrors one write in writeToParcel, position by position. Reading a string where
     * an int was written would shift every field after it.
     */
    private TokenConfig(Parcel in) {
        this();

        mIpRemoto = in.readString();
        mIpLocal = in.readString();
        mPortaRemoto = in.readInt();
        mPortaLocal = in.readInt();
        mUsuario = in.readString();
        mSenha = in.readString();
        // Any nonzero byte counts as true, which matches the 1 that writeToParcel writes for true.
        mUsaAutenticacaoLocal = (in.readByte() != 0);
        mUsuarioLocal = in.readString();
        mSenhaLocal = in.readString();
        // An ordinal outside the enum's range throws ArrayIndexOutOfBoundsException.
        mServidorPreferencial = ReplicadorConfig.ServidorPreferencial.values()[in.readInt()];
        mToken = in.readString();
        mIdCliente = in.readInt();
        mUsaConfigServidor = (in.readByte() != 0);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mIpRemoto);
        dest.writeString(mIpLocal);
        dest.writeInt(mPortaRemoto);
        dest.writeInt(mPortaLocal);
        dest.writeString(mUsuario);
        dest.writeString(mSenha);
        // Booleans are written as bytes here, and the constructor turns them back with a nonzero
        // test.
        dest.writeByte((byte) (mUsaAutenticacaoLocal ? 1 : 0));
        dest.writeString(mUsuarioLocal);
        dest.writeString(mSenhaLocal);
        dest.writeInt(mServidorPreferencial.ordinal());
        dest.writeString(mToken);
        dest.writeInt(mIdCliente);
        // Written last, so any new field must go after it here and after its read in the
        // constructor.
        dest.writeByte((byte) (mUsaConfigServidor ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getIpRemoto() {
        return mIpRemoto;
    }

    public void setIpRemoto(String ipRemoto) {
        this.mIpRemoto = ipRemoto;
    }

    public String getIpLocal() {
        return mIpLocal;
    }

    public void setIpLocal(String ipLocal) {
        this.mIpLocal = ipLocal;
    }

    public int getPortaRemoto() {
        return mPortaRemoto;
    }

    public void setPortaRemoto(int portaRemoto) {
        this.mPortaRemoto = portaRemoto;
    }

    public int getPortaLocal() {
        return mPortaLocal;
    }

    public void setPortaLocal(int portaLocal) {
        this.mPortaLocal = portaLocal;
    }

    public String getUsuario() {
        return mUsuario;
    }

    public void setUsuario(String usuario) {
        this.mUsuario = usuario;
    }

    public String getSenha() {
        return mSenha;
    }

    public void setSenha(String senha) {
        this.mSenha = senha;
    }

    public boolean isUsaAutenticacaoLocal() {
        return mUsaAutenticacaoLocal;
    }

    public void setUsaAutenticacaoLocal(boolean usaAutenticacaoLocal) {
        this.mUsaAutenticacaoLocal = usaAutenticacaoLocal;
    }

    public String getUsuarioLocal() {
        return mUsuarioLocal;
    }

    public void setUsuarioLocal(String usuarioLocal) {
        this.mUsuarioLocal = usuarioLocal;
    }

    public String getSenhaLocal() {
        return mSenhaLocal;
    }

    public void setSenhaLocal(String senhaLocal) {
        this.mSenhaLocal = senhaLocal;
    }

    public ReplicadorConfig.ServidorPreferencial getServidorPreferencial() {
        return mServidorPreferencial;
    }

    public void setServidorPreferencial(ReplicadorConfig.ServidorPreferencial servidorPreferencial) {
        this.mServidorPreferencial = servidorPreferencial;
    }

    public String getToken() {
        return mToken;
    }

    public void setToken(String token) {
        this.mToken = token;
    }

    public int getIdCliente() {
        return mIdCliente;
    }

    public void setIdCliente(int idCliente) {
        this.mIdCliente = idCliente;
    }

    public boolean isUsaConfigServidor() {
        return mUsaConfigServidor;
    }

    public void setUsaConfigServidor(boolean usaConfigServidor) {
        this.mUsaConfigServidor = usaConfigServidor;
    }
}
