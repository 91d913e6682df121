/*
 * Registers one translator per enum from the TiposComum, TiposPedido, TiposCadastro and TiposCaixa
 * groups with the shared EnumLocalization singleton, each turning a constant into text from the
 * app's string resources. init reads a single Context from ApplicationContext, and every anonymous
 * LocalizedEnum closes over it, calling getString on each toString call instead of storing the
 * text. Each translator switches on the constant and returns the matching R.string entry, falling
 * back to the constant's name() when no case matches. The translators are only added when init
 * runs, so it has to be called before code relies on these enums showing translated text.
 */
package futura.android.geral;

import android.content.Context;

import br.com.syrotix.lib.localization.EnumLocalization;
import br.com.syrotix.lib.tipo.TiposCadastro;
import br.com.syrotix.lib.tipo.TiposCaixa;
import br.com.syrotix.lib.tipo.TiposComum;
import br.com.syrotix.lib.tipo.TiposPedido;

import futura.android.application.br.ApplicationContext;
import futura.android.br.R;

/**
 * Classe Capaz de Gerenciar as Traduções de todos os
 * Enuns do sistema
 */
public class EnumLocalizationManager {

    /**
     * Método Capaz De Iniciar o Sistema
     * De Tradução
     */
    public static void init() {
        // All the translators below share this one reference, captured when init runs, so whatever
        // Context ApplicationContext.get() returns at that moment is the one every later string
        // lookup goes through.
        final Context context = ApplicationContext.get();
        // Every addLocalizedEnum call in this method goes to this same instance, in the order the
        // blocks appear here.
        EnumLocalization instance = EnumLocalization.getInstance();

        // Translator for TiposComum.CobrancaTipo. Its em_carteira, boleto, deposito, cartao and
        // cheque resources are also used by other translators in this method, so editing one of
        // those strings changes the label in every enum that shares it.
        instance.addLocalizedEnum(
                new EnumLocalization.LocalizedEnum<TiposComum.CobrancaTipo>() {
                    @Override
                    public String toString(TiposComum.CobrancaTipo value) {
                        // Switching on a null enum value throws NullPointerException before any
                        // case is tried, so these translators must not be given null.
                        switch (value) {
                            case EM_CARTEIRA:
                                return context.getString(R.string.em_carteira);
                            case BOLETO:
                                return context.getString(R.string.boleto);
                            case DEPOSITO:
                                return context.getString(R.string.deposito);
                            case CARTAO:
                                return context.getString(R.string.cartao);
                            case CHEQUE:
                                return context.getString(R.string.cheque);
                        }

                        // Reached for any constant that has no case above; it returns the declared
                        // identifier, so such a constant shows as its raw name instead of a
                        // translated label.
                        return value.name();
                    }
                }
        );

        // CobrancaTipoPreferencial reuses the CobrancaTipo resources for EM_CARTEIRA, BOLETO,
        // DEPOSITO and CARTAO and adds SEM_PREFERENCIA; it lists no CHEQUE case.
        instance.addLocalizedEnum(
                new EnumLocalization.LocalizedEnum<TiposComum.CobrancaTipoPreferencial>() {
                    @Override
                    public String toString(TiposComum.CobrancaTipoPreferencial value) {
                        switch (value) {
                            case SEM_PREFERENCIA:
                                return context.getString(R.string.sem_preferencia);
                            case EM_CARTEIRA:
                                return context.getString(R.string.em_carteira);
                            case BOLETO:
                                return context.getString(R.string.boleto);
                            case DEPOSITO:
                                return context.getString(R.string.deposito);
                            case CARTAO:
                                return context.getString(R.string.cartao);
                        }

                        return value.name();
                    }
                }
        );

        // ContaCorrenteTipo.CHEQUE maps to the same R.string.cheque as CobrancaTipo.CHEQUE, so
        // both always show the same text.
        instance.addLocalizedEnum(
                new EnumLocalization.LocalizedEnum<TiposComum.ContaCorrenteTipo>() {
                    @Override
                    public String toString(TiposComum.ContaCorrenteTipo value) {
                        switch (value) {
                            case BANCO:
                                return context.getString(R.string.banco);
                            case CAIXA:
                                // Resource names are case-sensitive, so this lookup depends on an
                                // entry named exactly Caixa, with a capital C.
                                return context.getString(R.string.Caixa);
                            case CHEQUE:
                                return context.getString(R.string.cheque);
                        }

                        return value.name();
                    }
                }
        );

        // Translator for TiposComum.PedidoStatus. Its resources use capitalized names such as
        // R.string.Digitacao and R.string.Cancelado, which are separate entries from lowercase
        // ones like R.string.cancelada.
        instance.addLocalizedEnum(
                new EnumLocalization.LocalizedEnum<TiposComum.PedidoStatus>() {
                    @Override
                    public String toString(TiposComum.PedidoStatus value) {
                        switch (value) {
                            case DIGITACAO:
                                return context.getString(R.string.Digitacao);
                            case ABERTO:
                                return context.getString(R.string.Aberto);
                            case BAIXADO:
                                return context.getString(R.string.Baixado);
                            case CANCELADO:
                                return context.getString(R.string.Cancelado);
                            case FATURADO:
                                return context.getString(R.string.Faturado);
                        }

                        return value.name();
                    }
                }
        );

        // NotaFiscalStatus.CANCELADA uses R.string.cancelada, not the R.string.Cancelado that
        // PedidoStatus.CANCELADO uses, so the two labels can be worded differently.
        instance.addLocalizedEnum(
                new EnumLocalization.LocalizedEnum<TiposComum.NotaFiscalStatus>() {
                    @Override
                    public String toString(TiposComum.NotaFiscalStatus value) {
                        switch (value) {
                            case AGUARDANDO_IMPRESSAO:
                                return context.getString(R.string.aguardando_impressao);
                            case IMPRESSO:
                                return context.getString(R.string.impresso);
                            case CANCELADA:
                                return context.getString(R.string.cancelada);
                            case INUTILIZADA:
                                return context.getString(R.string.inutilizada);
                            case DENEGADO:
                                return context.getString(R.string.denegado);
                            case NAO_CONFIRMADO:
                                return context.getString(R.string.nao_confirmado);
                        }

                        return value.name();
                    }
                }
        );

        // Each of the nine ProcessoPedidoStatus stages has its own resource; none is shared with
        // another translator in this method.
        instance.addLocalizedEnum(
                new EnumLocalization.LocalizedEnum<TiposComum.ProcessoPedidoStatus>() {
                    @Override
                    public String toString(TiposComum.ProcessoPedidoStatus value) {
                        switch (value) {
                            case PROCESSO_INICIAL:
                                return context.getString(R.string.processo_inicial);
                            case LIBERACAO_FINANCEIRA:
                                return context.getString(R.string.liberacao_financeira);
                            case LIBERACAO_SEPARACAO:
                                return context.getString(R.string.liberacao_separacao);
                            case LIBERACAO_CONFERENCIA:
                                return context.getString(R.string.liberacao_conferencia);
                            case LIBERACAO_BAIXA:
                                return context.getString(R.string.liberacao_baixa);
                            case LIBERACAO_FATURAMENTO:
                                return context.getString(R.string.liberacao_faturamento);
                            case LIBERACAO_CONTROLE_ENTREGA:
                                return context.getString(R.string.liberacao_controle_entrega);
                            case PEDIDO_CANCELADO:
                                return context.getString(R.string.pedido_cancelado);
                            case LIBERACAO_CONFERENCIA_ENTREGA:
                                return context.getString(R.string.liberacao_conferencia_entrega);
                        }

                        return value.name();
                    }
                }
        );

        // The resource names do not repeat the constants: RECEBER maps to conta_receber and PAGAR
        // to conta_pagar.
        instance.addLocalizedEnum(
                new EnumLocalization.LocalizedEnum<TiposComum.ContaOrigem>() {
                    @Override
                    public String toString(TiposComum.ContaOrigem value) {
                        switch (value) {
                            case RECEBER:
                                return context.getString(R.string.conta_receber);
                            case PAGAR:
                                return context.getString(R.string.conta_pagar);
                        }

                        return value.name();
                    }
                }
        );

        // TipoPgto has the longest mapping. Its CHEQUES, BOLETO and DEPOSITO cases reuse the
        // CobrancaTipo resources, so TipoPgto.BOLETO and CobrancaTipo.BOLETO, for example, always
        // read the same.
        instance.addLocalizedEnum(
                new EnumLocalization.LocalizedEnum<TiposComum.TipoPgto>() {
                    @Override
                    public String toString(TiposComum.TipoPgto value) {
                        switch (value) {
                            case DINHEIRO:
                                return context.getString(R.string.dinheiro);
                            case CHEQUES:
                                // The plural constant CHEQUES maps to the singular resource
                                // R.string.cheque that the other translators use.
                                return context.getString(R.string.cheque);
                            case CARTAOCREDITO:
                                return context.getString(R.string.cartao_credito);
                            case CARTAODEBITO:
                                return context.getString(R.string.cartao_debito);
                            case CARTAOREFEICAO:
                                // CARTAOREFEICAO and VALEREFEICAO map to different resources,
                                // cartao_refeicao_alimentacao and vale_refeicao_alimentacao.
                                return context.getString(R.string.cartao_refeicao_alimentacao);
                            case VALEREFEICAO:
                                return context.getString(R.string.vale_refeicao_alimentacao);
                            case FATURA:
                                return context.getString(R.string.fatura);
                            case VENDAFUNC:
                                return context.getString(R.string.venda_funcionario);
                            case TROCADEVOLUCAO:
                                return context.getString(R.string.trocas_devolucoes);
                            case CONVENIO:
                                return context.getString(R.string.convenio);
                            case PAGSEGURO:
                                return context.getString(R.string.pag_seguro);
                            case OUTROS:
                                return context.getString(R.string.Outros);
                            case BOLETO:
                                return context.getString(R.string.boleto);
                            case DEPOSITO:
                                return context.getString(R.string.deposito);
                            case MERCADOPAGO:
                                return context.getString(R.string.mercado_pago);
                            case BCASH:
                                return context.getString(R.string.bcash);
                            case TEF:
                                return context.getString(R.string.tef);
                            case ITAUSHOPLINE:
                                return context.getString(R.string.itau_shop_line);
                            case CREDITOENCOMENDA:
                                return context.getString(R.string.credito_encomenda);
                            case PBM:
                                return context.getString(R.string.pbm);
                            case VALEPRESENTE:
                                return context.getString(R.string.vale_presente);
                            case FIDELIDADE:
                                return context.getString(R.string.fidelidade);
                            case PAYPAL:
                                return context.getString(R.string.paypal);
                            case YAPAY:
                                return context.getString(R.string.yapay);
                            case WIRECARD:
                                return context.getString(R.string.wirecard);
                            case AJATOPAY:
                                return context.getString(R.string.ajatopay);
                            case GALERIAPAGE:
                                return context.getString(R.string.galeriapage);
                            case MERCADOLIVRE:
                                return context.getString(R.string.mercadolivre);
                            case SKYHUB:
                                return context.getString(R.string.skyhub);
                            case TEF_CARTEIRA_DIGITAL:
                                // TEF_CARTEIRA_DIGITAL maps to R.string.tefcarteira, a separate
                                // entry from the R.string.tef used by TEF.
                                return context.getString(R.string.tefcarteira);
                        }

                        return value.name();
                    }
                }
        );

        // Each resource name here is frete_por_conta_ followed by the constant in lowercase; for
        // example, TERCEIROS maps to frete_por_conta_terceiros.
        instance.addLocalizedEnum(
                new EnumLocalization.LocalizedEnum<TiposPedido.PedidoFretePorConta>() {
                    @Override
                    public String toString(TiposPedido.PedidoFretePorConta value) {
                        switch (value) {
                            case NAO_DEFINIDO:
                                return context.getString(R.string.frete_por_conta_nao_definido);
                            case EMITENTE:
                                return context.getString(R.string.frete_por_conta_emitente);
                            case DESTINATARIO:
                                return context.getString(R.string.frete_por_conta_destinatario);
                            case TERCEIROS:
                                return context.getString(R.string.frete_por_conta_terceiros);
                            case SEM_FRETE:
                                return context.getString(R.string.frete_por_conta_sem_frete);
                            case TRANSP_PROPRIO_REMET:
                                return context.getString(R.string.frete_por_conta_transp_proprio_remet);
                            case TRANSP_PROPRIO_DEST:
                                return context.getString(R.string.frete_por_conta_transp_proprio_dest);
                        }

                        return value.name();
                    }
                }
        );

        // The same pattern holds, with finalidade_nfe_ plus the lowercase constant; for example,
        // ZFM_ALC maps to finalidade_nfe_zfm_alc.
        instance.addLocalizedEnum(
                new EnumLocalization.LocalizedEnum<TiposPedido.PedidoFinalidadeNfe>() {
                    @Override
                    public String toString(TiposPedido.PedidoFinalidadeNfe value) {
                        switch (value) {
                            case OPERACAO_NORMAL_ST:
                                return context.getString(R.string.finalidade_nfe_operacao_normal_st);
                            case USO_CONSUMO:
                                return context.getString(R.string.finalidade_nfe_uso_consumo);
                            case USO_CONSUMO_DIFERENCIAL_ALIQUOTA:
                                return context.getString(R.string.finalidade_nfe_uso_consumo_diferencial_aliquota);
                            case ZFM_ALC:
                                return context.getString(R.string.finalidade_nfe_zfm_alc);
                            case OPERACAO_SEM_ST_POR_DECRETO_BENEFICIO:
                                return context.getString(R.string.finalidade_nfe_operacao_sem_st_por_decreto_beneficio);
                        }

                        return value.name();
                    }
                }
        );

        // NAO_INFORMADO maps to lowercase nao_informado, while ATIVO and INATIVO map to the
        // capitalized Ativo and Inativo entries.
        instance.addLocalizedEnum(
                new EnumLocalization.LocalizedEnum<TiposCadastro.CadastroStatus>() {
                    @Override
                    public String toString(TiposCadastro.CadastroStatus value) {
                        switch (value) {
                            case NAO_INFORMADO:
                                return context.getString(R.string.nao_informado);
                            case ATIVO:
                                return context.getString(R.string.Ativo);
                            case INATIVO:
                                return context.getString(R.string.Inativo);
                        }

                        return value.name();
                    }
                }
        );

        // Each CadastroStatusAprovacao constant maps to a resource named after it in lowercase;
        // for example, PRE_CADASTRO maps to pre_cadastro.
        instance.addLocalizedEnum(
                new EnumLocalization.LocalizedEnum<TiposCadastro.CadastroStatusAprovacao>() {
                    @Override
                    public String toString(TiposCadastro.CadastroStatusAprovacao value) {
                        switch (value) {
                            case APROVADO:
                                return context.getString(R.string.aprovado);
                            case REPROVADO:
                                return context.getString(R.string.reprovado);
                            case PRE_CADASTRO:
                                return context.getString(R.string.pre_cadastro);
                        }

                        return value.name();
                    }
                }
        );

        // FISICO and JURIDICO map to resources with a cadastro_ prefix, cadastro_fisico and
        // cadastro_juridico.
        instance.addLocalizedEnum(
                new EnumLocalization.LocalizedEnum<TiposCadastro.CadastroFisicoJuridico>() {
                    @Override
                    public String toString(TiposCadastro.CadastroFisicoJuridico value) {
                        switch (value) {
                            case FISICO:
                                return context.getString(R.string.cadastro_fisico);
                            case JURIDICO:
                                return context.getString(R.string.cadastro_juridico);
                        }

                        return value.name();
                    }
                }
        );

        // Each resource is regime_tributacao_ plus the lowercase constant; for example,
        // SIMPLES_NACIONAL maps to regime_tributacao_simples_nacional.
        instance.addLocalizedEnum(
                new EnumLocalization.LocalizedEnum<TiposCadastro.CadastroRegimeTributacao>() {
                    @Override
                    public String toString(TiposCadastro.CadastroRegimeTributacao value) {
                        switch (value) {
                            case NENHUM:
                                return context.getString(R.string.regime_tributacao_nenhum);
                            case LUCRO_PRESUMIDO:
                                return context.getString(R.string.regime_tributacao_lucro_presumido);
                            case SIMPLES_NACIONAL:
                                return context.getString(R.string.regime_tributacao_simples_nacional);
                            case LUCRO_REAL:
                                return context.getString(R.string.regime_tributacao_lucro_real);
                            case MEI:
                                return context.getString(R.string.regime_tributacao_mei);
                        }

                        return value.name();
                    }
                }
        );

        // The suffixes here do not follow the constant names: CONTRIBUINTE_ICMS maps to
        // contribuinte_icms_sim, CONTRIBUINTE_ISENTO to contribuinte_icms_isento, and
        // NAO_CONTRIBUINTE_ICMS to contribuinte_icms_nao.
        instance.addLocalizedEnum(
                new EnumLocalization.LocalizedEnum<TiposCadastro.CadastroContribuinteIcms>() {
                    @Override
                    public String toString(TiposCadastro.CadastroContribuinteIcms value) {
                        switch (value) {
                            case CONTRIBUINTE_ICMS:
                                return context.getString(R.string.contribuinte_icms_sim);
                            case CONTRIBUINTE_ISENTO:
                                return context.getString(R.string.contribuinte_icms_isento);
                            case NAO_CONTRIBUINTE_ICMS:
                                return context.getString(R.string.contribuinte_icms_nao);
                        }

                        return value.name();
                    }
                }
        );

        // TiposCaixa.TipoMovimento is registered last; ENTRADA and SAIDA map to movimento_entrada
        // and movimento_saida.
        instance.addLocalizedEnum(
                new EnumLocalization.LocalizedEnum<TiposCaixa.TipoMovimento>() {
                    @Override
                    public String toString(TiposCaixa.TipoMovimento value) {
                        switch (value) {
                            case ENTRADA:
                                return context.getString(R.string.movimento_entrada);
                            case SAIDA:
                                return context.getString(R.string.movimento_saida);
                        }

                        // As in every translator above, name() is returned for any constant
                        // outside the two cases.
                        return value.name();
                    }
                }
        );
    }
}
