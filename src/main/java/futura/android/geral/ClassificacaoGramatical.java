/*
 * Maps a fixed set of domain terms to localized display text and to the grammatical gender each
 * has in Portuguese and Spanish, so that getPrefixoSingular can pick the matching singular
 * definite article or "de" contraction for the device language. Each Expressao pairs a string
 * resource id with a SubstantivoData holding one gender per language, and its toString resolves
 * that resource through the application context. getPrefixoSingular compares the current locale's
 * language code with the normalized codes in Idioma and takes the Portuguese or Spanish gender.
 * Any other language falls back to masculine. It then chooses one of four string resources from
 * the gender and the contraido flag.
 */
package futura.android.geral;

import android.content.Context;

import futura.android.application.br.ApplicationContext;
import futura.android.br.R;
import futura.android.util.br.FuncoesUteis;

import java.util.Locale;

public class ClassificacaoGramatical
{
    public enum Expressao
    {
        CLIENTE(R.string.Cliente, new SubstantivoData(Substantivo.MASCULINO, Substantivo.MASCULINO)),
        LISTA_DE_IMPRESSAO(R.string.Lista_Impressao, new SubstantivoData(Substantivo.FEMININO, Substantivo.FEMININO)),
        REPOSICAO(R.string.Reposicao, new SubstantivoData(Substantivo.FEMININO, Substantivo.FEMININO)),
        BALANCO(R.string.Balanco, new SubstantivoData(Substantivo.MASCULINO, Substantivo.MASCULINO)),
        VENDA(R.string.Venda, new SubstantivoData(Substantivo.FEMININO, Substantivo.FEMININO)),
        /**
         * This is the only entry whose genders differ between languages (masculine in Portuguese,
         * feminine in Spanish), so it gets a different article depending on the locale.
         */
        ENDERECO_DE_ENTREGA(R.string.endereco_entrega, new SubstantivoData(Substantivo.MASCULINO, Substantivo.FEMININO)),
        ITEM(R.string.item, new SubstantivoData(Substantivo.MASCULINO, Substantivo.MASCULINO)),
        FILA(R.string.fila, new SubstantivoData(Substantivo.FEMININO, Substantivo.FEMININO)),
        LISTA_ESCOLAR(R.string.lista_escolar, new SubstantivoData(Substantivo.FEMININO, Substantivo.FEMININO)),
        COMPRA_INTELIGENTE(R.string.CompraInteligente, new SubstantivoData(Substantivo.FEMININO, Substantivo.FEMININO)),
        SEPARACAO(R.string.Separacao, new SubstantivoData(Substantivo.FEMININO, Substantivo.FEMININO)),
        CONFERENCIA(R.string.Conferencia, new SubstantivoData(Substantivo.FEMININO, Substantivo.FEMININO)),
        LISTA_VENDA(R.string.lista_venda, new SubstantivoData(Substantivo.FEMININO, Substantivo.FEMININO));

        private final int mResId;
        private final SubstantivoData mSubstantivoData;

        Expressao(final int resId, final SubstantivoData substantivoData)
        {
            mResId = resId;
            mSubstantivoData = substantivoData;
        }
        
        @Override
        public String toString()
        {
            // The resource is resolved on every call rather than cached, so the text follows the
            // current configuration; ApplicationContext.get() must already return a usable
            // context.
            return ApplicationContext.get().getString(mResId);
        }

        public SubstantivoData getSubstantivoData()
        {
            return mSubstantivoData;
        }
    }

    public static class SubstantivoData
    {
        private final Substantivo mPt;
        private final Substantivo mEs;
        
        /**
         * The private constructor means only the Expressao constants can create these pairs, so
         * each term's genders are fixed at compile time.
         */
        private SubstantivoData(Substantivo pt, Substantivo es)
        {
            mPt = pt;
            mEs = es;
        }

        public Substantivo getPt()
        {
            return mPt;
        }

        public Substantivo getEs()
        {
            return mEs;
        }
    }
    
    public static String getPrefixoSingular(final Expressao expressao, final boolean contraido)
    {
        final Context context = ApplicationContext.get();
        final String language = FuncoesUteis.getLocale().getLanguage();
        final Substantivo substantivo;

        // Exact string equality, so the locale code must be in the same normalized form that
        // Idioma stores.
        if (language.equals(Idioma.PT.getLanguage()))
        {
            substantivo = expressao.getSubstantivoData().getPt();
        } 
        else if (language.equals(Idioma.ES.getLanguage()))
        {
            substantivo = expressao.getSubstantivoData().getEs();
        } 
        else
        {
            // For example, an English locale ("en") has no gender column, so it always gets the
            // masculine resources.
            substantivo = Substantivo.MASCULINO;
        }

        // With contraido set, the result is the contraction form ("de" plus article) instead of
        // the bare article.
        if (contraido)
        {
            if (substantivo == Substantivo.MASCULINO)
            {
                return context.getString(R.string.contracao_masculino_singular_de);
            }

            return context.getString(R.string.contracao_feminino_singular_de);
        }
		
        if (substantivo == Substantivo.MASCULINO)
        {
            return context.getString(R.string.artigo_definido_masculino_singular);
        }

        return context.getString(R.string.artigo_definido_feminino_singular);
    }
    
    public enum Idioma
    {
        PT("pt"),
        EN("en"),
        ES("es");

        private final String mLanguage;

        Idioma(final String language)
        {
            // Passing the code through Locale gives it the same normalized form that
            // Locale.getLanguage returns, which is what getPrefixoSingular compares against.
            mLanguage = new Locale(language).getLanguage();
        }

        public String getLanguage()
        {
            return mLanguage;
        }
    }
    
    public enum Substantivo
    {
        MASCULINO,
        FEMININO
    }
}
