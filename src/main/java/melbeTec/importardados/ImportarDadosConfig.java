/*
 * Holds the settings for a data import and carries them between Android components as a
 * Parcelable: where the data comes from (Origem), the target system, client id, domain, URL,
 * credentials and a nested TokenConfig. writeToParcel writes the fields in a fixed order, and the
 * private Parcel constructor, reached through CREATOR, reads them back in that same order. A field
 * added to one must be added at the same position in the other. Both enums travel as their
 * ordinal.
 */
package melbeTec.importardados;

import android.os.Parcel;
import android.os.Parcelable;

import br.com.syrotix.genericmodel.R;

import futura.android.application.br.ApplicationContext;

public class ImportarDadosConfig implements Parcelable {
    /**
     * Each constant takes its display text either from a string resource or from a fixed literal,
     * and toString picks between them by checking whether a resource id was set.
     */
    public enum Origem {
        DISPOSITIVO(R.string.dispositivo),
        REDE_LOCAL(R.string.rede_local),
        TOKEN_DADOS("TokenDados"),
        TOKEN_IMAGENS("TokenImagens"),
        TOKEN_IMAGENS_ONLINE("TokenImagensOnline");

        /**
         * Stays 0 for the constants built with a literal, which is how toString tells the two
         * kinds apart.
         */
        private int mResId = 0;
        private String mValue;

        Origem(final int resId) {
            mResId = resId;
        }

        Origem(final String value) {
            mValue = value;
        }

        @Override
        public String toString() {
            // For example, TOKEN_DADOS has mResId 0 and returns its literal, while DISPOSITIVO
            // looks up its resource through the context returned by ApplicationContext.get().
            return mResId == 0 ? mValue : ApplicationContext.get().getString(mResId);
        }
    }

    public static final String EXTRA_NAME = "importar_dados_config_parcelabe";
    public static final Creator<ImportarDadosConfig> CREATOR = new Creator<ImportarDadosConfig>() {
        @Override
        public ImportarDadosConfig createFromParcel(Parcel in) {
            return new ImportarDadosConfig(in);
        }

        @Override
        public ImportarDadosConfig[] newArray(int size) {
            return new ImportarDadosConfig[size];
        }
    };

    /**
     * Default origin for an instance made with the no-argument constructor.
     */
    private Origem mOrigem = Origem.REDE_LOCAL;

    private int mClienteId = 0;
    private String mDominio = "";
    private String mUrl = "";
    private String mUsuario = "";
    private String mSenha = "";

    private TokenConfig mTokenConfig = new TokenConfig();

    public enum Sistema {
        FUTURA_MOBILE,
        FUTURA_VENDAS_EXTERNAS
    }

    private Sistema mSistema = Sistema.FUTURA_MOBILE;

    public Sistema getSistema() {
        return mSistema;
    }

    public void setSistema(final Sistema sistema) {
        this.mSistema = sistema;
    }

    public ImportarDadosConfig() {
    }

    private ImportarDadosConfig(Parcel in) {
        this();

        // This reads the ordinal written by writeToParcel, so the Origem constants must keep the
        // same order on both sides. Otherwise the value maps to a different constant or throws
        // ArrayIndexOutOfBoundsException.
        mOrigem = Origem.values()[in.readInt()];

        mClienteId = in.readInt();
        mDominio = in.readString();
        mUrl = in.readString();
        mUsuario = in.readString();
        mSenha = in.readString();

        // The TokenConfig class loader lets the Parcel find that class's CREATOR when it rebuilds
        // the nested object.
        mTokenConfig = in.readParcelable(TokenConfig.class.getClassLoader());

        // Read last because it was written last, and the same ordinal rule as Origem applies.
        mSistema = Sistema.values()[in.readInt()];
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mOrigem.ordinal());

        dest.writeInt(mClienteId);
        dest.writeString(mDominio);
        dest.writeString(mUrl);
        dest.writeString(mUsuario);
        dest.writeString(mSenha);

        // Writes the nested TokenConfig through its own writeToParcel, and the constructor reads
        // it back with readParcelable.
        dest.writeParcelable(mTokenConfig, flags);

        dest.writeInt(mSistema.ordinal());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Origem getOrigem() {
        return mOrigem;
    }

    public void setOrigem(Origem mOrigem) {
        this.mOrigem = mOrigem;
    }

    public String getDominio() {
        return mDominio;
    }

    public void setDominio(String mDominio) {
        this.mDominio = mDominio;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String mUrl) {
        this.mUrl = mUrl;
    }

    public int getClienteId() {
        return mClienteId;
    }

    public void setClienteId(int mIdCliente) {
        this.mClienteId = mIdCliente;
    }

    public String getUsuario() {
        return mUsuario;
    }

    public void setUsuario(String mUsuario) {
        this.mUsuario = mUsuario;
    }

    public String getSenha() {
        return mSenha;
    }

    public void setSenha(String mSenha) {
        this.mSenha = mSenha;
    }

    public TokenConfig getTokenConfig() {
        return mTokenConfig;
    }

    public void setTokenConfig(TokenConfig mTokenConfig) {
        this.mTokenConfig = mTokenConfig;
    }
}
