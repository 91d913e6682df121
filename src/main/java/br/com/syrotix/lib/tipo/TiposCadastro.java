/*
 * Groups the enums used for registration records, including service kinds, ICMS taxpayer status
 * with a numeric code, seller type, tax regime, person type and the approval and activity
 * statuses. UsuarioServicoServico and CadastroTipoVendedor keep the default name-based toString.
 * The other six ask the shared EnumLocalization instance for their display text, so printing one
 * of those constants yields that text.
 */
package br.com.syrotix.lib.tipo;

import br.com.syrotix.lib.localization.EnumLocalization;

@SuppressWarnings("unused")
public class TiposCadastro {
    public enum UsuarioServicoServico
    {
        TABLET,
        AREA_DO_CLIENTE,
        ECOMMERCE_ST,
        FUTURA_CEO
    }

    public enum CadastroContribuinteIcms
    {
        /**
         * The code is set per constant and does not follow the ordinal: NAO_CONTRIBUINTE_ICMS has
         * ordinal 2 but getCodigo() returns 9, so convert through getCodigo, never through
         * ordinal().
         */
        CONTRIBUINTE_ICMS(1),
        CONTRIBUINTE_ISENTO(2),
        NAO_CONTRIBUINTE_ICMS(9);

        private final int mCodigo;

        CadastroContribuinteIcms(final int codigo)
        {
            this.mCodigo = codigo;
        }

        public int getCodigo()
        {
            return mCodigo;
        }

        @Override
        public String toString()
        {
            return EnumLocalization.getInstance().toString(this);
        }
    }

    public enum CadastroTipoVendedor
    {
        INTERNO,
        EXTERNO,
    }

    public enum CadastroRegimeTributacao
    {
        NENHUM,
        LUCRO_PRESUMIDO,
        SIMPLES_NACIONAL,
        LUCRO_REAL,
        MEI;

        /**
         * Overrides Object.toString even without the annotation, like the other localized enums in
         * this class.
         */
        public String toString()
        {
            return EnumLocalization.getInstance().toString(this);
        }
    }

    public enum CadastroFisicoJuridico {

        FISICO,
        JURIDICO;

        @Override
        public String toString()
        {
            return EnumLocalization.getInstance().toString(this);
        }
    }

    public enum CadastroStatusAprovacao
    {
        APROVADO,
        REPROVADO,
        PRE_CADASTRO;

        @Override
        public String toString()
        {
            return EnumLocalization.getInstance().toString(this);
        }
    }

    public enum RepHorarioStatus
    {
        ATIVO,
        INATIVO,
        INUTILIZADO;

        @Override
        public String toString()
        {
            return EnumLocalization.getInstance().toString(this);
        }
    }

    public enum CadastroStatus
    {
        NAO_INFORMADO,
        ATIVO,
        INATIVO;

        @Override
        public String toString()
        {
            return EnumLocalization.getInstance().toString(this);
        }
    }
}
