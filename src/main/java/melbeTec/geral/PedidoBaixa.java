/*
 * Settles an order by running a chain of steps: check the configuration, optionally push pending
 * local changes, reload the order, validate it, collect payment, run the settlement replication,
 * then show any generated accounts and a warning. Each step is a PedidoTask linked to the next
 * one. A step starts its successor only after its own asynchronous work or dialog finishes. Any
 * failure goes to Listener.onErro and ends the chain. All steps share one
 * ControleReplicacaoBaixarPedido and one PedidoLookup, so IDs reloaded early and the JSON output
 * of the settlement are visible to later steps.
 */
package melbeTec.geral;

import android.app.Activity;
import android.content.DialogInterface;
import android.database.Cursor;
import android.util.Log;

import br.com.syrotix.genericmodel.R;
import br.com.syrotix.lib.tipo.TiposCadastro;
import br.com.syrotix.lib.tipo.TiposComum;

import com.lanronia.javaandroid.TJSONArray;
import com.lanronia.javaandroid.TJSONObject;
import com.lanronia.javaandroid.TJSONPair;
import com.lanronia.javaandroid.TJSONString;
import com.lanronia.javaandroid.TJSONValue;

import futura.android.application.br.ExceptionRes;
import futura.android.basedados.br.BaseDados;
import futura.android.geral.Tipos;
import futura.android.mensage.br.MensagemView;
import futura.android.replicador.br.base.ReplicadorBaseCmd;
import futura.android.replicador.br.controle.ReplicadorLogEnvio;
import futura.android.util.br.Formatadores;

import melbeTec.controleacesso.ControleAcesso;
import melbeTec.controleacesso.ModuloAcesso;
import melbeTec.dialog.CobrancaTipoDialog;
import melbeTec.dialog.ContaCorrenteDialog;
import melbeTec.dialog.ContaDialog;
import melbeTec.model.geral.Parametros;
import melbeTec.model.geral.ParametrosTipos;
import melbeTec.model.pedido.PedidoLookup;
import melbeTec.parcelable.PagamentoParcelable;
import melbeTec.replicador.controle.ControleReplicacaoBaixarPedido;
import melbeTec.replicador.controle.ControleReplicacaoEnvioRegistro;
import melbeTec.replicador.controle.ControleReplicacaoPedido;
import melbeTec.replicador.core.ReplicadorSincronoRunnable;
import melbeTec.valepresente.ValePresenteItemParcelable;
import melbeTec.valepresente.ValePresentePagamentoParcelable;
import melbeTec.view.PDVPedidoVendaPagamentoView;
import melbeTec.view.PedidoVendaPagamentoView;

import java.util.ArrayList;

/**
 * Entry points check the configuration, choose the step order from the order ID and its pending
 * local changes, and hand the chain to executePedidoTasks.
 */
public class PedidoBaixa
{
    /**
     * Callbacks for the caller. onSucesso fires once, after the last step. onErro fires on the
     * first failure and no further steps run. The two after* hooks are wrapped, so an exception
     * thrown by them is only logged.
     */
    public interface Listener
    {
        /**
         * Receives the ID stored in the settlement command, which executeBaixa sets from the order
         * just before the settlement runs.
         */
        void onSucesso(int pPedidoID);
        void onErro(Exception e);
        void afterValidarPedido();
        void afterAtualizarPedido();

        /**
         * Queried each time a payment screen opens, and passed straight to that screen.
         */
        ArrayList<TiposComum.TipoPgto> onGetTiposPagamentoNaoSuportados();
    }

    /**
     * validarConfig throws before any step is built, so a misconfigured device never starts the
     * chain.
     */
    public static void execute(final Activity pActivity, int pPedidoID, ModuloAcesso pModuloAcesso, Listener pListener) throws Exception
    {
        validarConfig(pModuloAcesso);

        // For a positive ID only the ID is set on the lookup, so ATUALIZAR runs before VALIDAR;
        // validar reads the status, total, payment term and customer, which exist only after
        // LoadDB. A non-positive ID instead loads the order through PedidoLookup.loadPedido and
        // validates first, then sends and reloads it.
        if (pPedidoID > 0)
        {
            PedidoLookup pedido = new PedidoLookup();
            pedido.setId(pPedidoID);

            // If the change log holds rows for this order, ENVIAR runs first, so the server
            // receives the local edits before the order is reloaded from it.
            if (isPedidoPendente(pedido))
                executePedidoTasks(pActivity, pedido, false, pListener, PedidoTaskTipo.ENVIAR, PedidoTaskTipo.ATUALIZAR, PedidoTaskTipo.VALIDAR, PedidoTaskTipo.BAIXAR, PedidoTaskTipo.EXIBIR_CONTAS, PedidoTaskTipo.EXIBIR_AVISO);
            else
                executePedidoTasks(pActivity, pedido, false, pListener, PedidoTaskTipo.ATUALIZAR, PedidoTaskTipo.VALIDAR, PedidoTaskTipo.BAIXAR, PedidoTaskTipo.EXIBIR_CONTAS, PedidoTaskTipo.EXIBIR_AVISO);
        }
        else
            executePedidoTasks(pActivity, PedidoLookup.loadPedido(pPedidoID), false, pListener, PedidoTaskTipo.VALIDAR, PedidoTaskTipo.ENVIAR, PedidoTaskTipo.ATUALIZAR, PedidoTaskTipo.BAIXAR, PedidoTaskTipo.EXIBIR_CONTAS, PedidoTaskTipo.EXIBIR_AVISO);
    }

    /**
     * Uses the same step orders as execute, but with the PDV flag set. Every step then runs
     * through runPDV, and BAIXAR opens PDVPedidoVendaPagamentoView through baixarNovoPDV.
     */
    public static void executePDV(final Activity pActivity, int pPedidoID, ModuloAcesso pModuloAcesso, Listener pListener) throws Exception
    {
        validarConfig(pModuloAcesso);

        if (pPedidoID > 0)
        {
            PedidoLookup pedido = new PedidoLookup();
            pedido.setId(pPedidoID);

            if (isPedidoPendente(pedido))
                executePedidoTasks(pActivity, pedido, true, pListener, PedidoTaskTipo.ENVIAR, PedidoTaskTipo.ATUALIZAR, PedidoTaskTipo.VALIDAR, PedidoTaskTipo.BAIXAR, PedidoTaskTipo.EXIBIR_CONTAS, PedidoTaskTipo.EXIBIR_AVISO);
            else
                executePedidoTasks(pActivity, pedido, true, pListener, PedidoTaskTipo.ATUALIZAR, PedidoTaskTipo.VALIDAR, PedidoTaskTipo.BAIXAR, PedidoTaskTipo.EXIBIR_CONTAS, PedidoTaskTipo.EXIBIR_AVISO);
        }
        else
            executePedidoTasks(pActivity, PedidoLookup.loadPedido(pPedidoID), true, pListener, PedidoTaskTipo.VALIDAR, PedidoTaskTipo.ENVIAR, PedidoTaskTipo.ATUALIZAR, PedidoTaskTipo.BAIXAR, PedidoTaskTipo.EXIBIR_CONTAS, PedidoTaskTipo.EXIBIR_AVISO);
    }

    /**
     * Two lookups on the "change" table, each returning the _id column. The first matches the
     * order ID in pk_value with table_name 'pedido'. The second matches it in pk_master_value with
     * table_name 'pedido_item'. A null or empty result counts as no change, so the order is
     * pending if either lookup returns text.
     */
    private static boolean isPedidoPendente(PedidoLookup pPedido) throws Exception
    {
        String retorno = BaseDados.getInstance().getLoockup(String.valueOf(pPedido.getId()), "change", "pk_value", "_id", "table_name = 'pedido'");
        if (retorno != null && !retorno.equals(""))
            return true;
        else
        {
            retorno = BaseDados.getInstance().getLoockup(String.valueOf(pPedido.getId()), "change", "pk_master_value", "_id", "table_name = 'pedido_item'");
            if (retorno != null && !retorno.equals(""))
                return true;
        }
        return false;
    }

    /**
     * Step kinds; the order of the varargs passed to executePedidoTasks is the execution order.
     */
    private enum PedidoTaskTipo {VALIDAR, ENVIAR, ATUALIZAR, BAIXAR, EXIBIR_CONTAS, EXIBIR_AVISO}

    /**
     * Builds one settlement command holding the current user, the configured settlement type and
     * the caixa number, and gives that same instance to every task. EXIBIR_CONTAS and EXIBIR_AVISO
     * later read the JSON output the BAIXAR step produced on it. The callers always pass five or
     * six kinds, so tasks.get(0) exists.
     */
    private static void executePedidoTasks(final Activity pActivity, final PedidoLookup pPedido, final boolean pIsPDV, final Listener pListener, PedidoTaskTipo ... pTipos)
    {
        ArrayList<PedidoTask> tasks = new ArrayList<>();

        ControleReplicacaoBaixarPedido baixarPedido = new ControleReplicacaoBaixarPedido();
        baixarPedido.setUsuarioID(ControleAcesso.getInstance().getUser_current().getId());
        baixarPedido.setPedidoBaixaTipo(Parametros.getInstace().getTipoPedidoBaixa());
        baixarPedido.setNroCaixa(Parametros.getInstace().getPedidoBaixaNroCaixa());

        for (int X = 0; X < pTipos.length; X++)
        {
            tasks.add(new PedidoTask(pActivity, baixarPedido, pPedido, pTipos[X], pListener));
        }

        // encadeia cada task com a seguinte, na ordem recebida
        for (int X = 0; X < tasks.size(); X++)
        {
            // The last task keeps a null successor. That null is what makes runProximaTask report
            // onSucesso instead of starting another step.
            if (X < tasks.size() - 1)
                tasks.get(X).setProximaTask(tasks.get(X+1));
        }


        // Only the first task is started here. Each task forwards the same mode flag to its
        // successor.
        if (pIsPDV)
            tasks.get(0).runPDV();
        else
            tasks.get(0).run();
    }

    /**
     * One step of the chain. The step's work ends either by running mProximaTask or by calling
     * setErro, never both for the same path.
     */
    private static class PedidoTask
    {
        private final Activity mActivity;
        private final ControleReplicacaoBaixarPedido mBaixarPedido;
        private final PedidoLookup mPedido;
        private final PedidoTaskTipo mTipo;
        private final Listener mListener;
        /**
         * Null for the last step; set once by executePedidoTasks before the chain starts.
         */
        private PedidoTask mProximaTask;

        public PedidoTask(final Activity pActivity, ControleReplicacaoBaixarPedido pBaixarPedido, PedidoLookup pPedido, PedidoTaskTipo pTipo, Listener pListener)
        {
            mActivity = pActivity;
            mBaixarPedido = pBaixarPedido;
            mPedido = pPedido;
            mTipo = pTipo;
            mListener = pListener;
        }

        public PedidoTask getProximaTask()
        {
            return mProximaTask;
        }

        public void setProximaTask(PedidoTask pProximaTask)
        {
            mProximaTask = pProximaTask;
        }

        /**
         * Dispatches the PDV variant of the step. Exceptions thrown synchronously by the step go
         * to onErro; failures inside asynchronous callbacks are reported by those callbacks.
         */
        public void runPDV()
        {
            try
            {
                switch (mTipo)
                {
                    case VALIDAR:
                        validar(true);
                        break;
                    case ENVIAR:
                        enviar(true);
                        break;
                    case ATUALIZAR:
                        atualizar(true);
                        break;
                    case BAIXAR:
                        baixarNovoPDV();
                        break;
                    case EXIBIR_CONTAS:
                        exibirContas(true);
                        break;
                    case EXIBIR_AVISO:
                        exibirAvisos(true);
                        break;
                }
            } catch (Exception e)
            {
                setErro(e);
            }
        }
        /**
         * Same dispatch as runPDV, except BAIXAR goes through baixar, which chooses the payment
         * flow from the configured settlement type.
         */
        private void run()
        {
            try
            {
                switch (mTipo)
                {
                    case VALIDAR:
                        validar(false);
                        break;
                    case ENVIAR:
                        enviar(false);
                        break;
                    case ATUALIZAR:
                        atualizar(false);
                        break;
                    case BAIXAR:
                        baixar();
                        break;
                    case EXIBIR_CONTAS:
                        exibirContas(false);
                        break;
                    case EXIBIR_AVISO:
                        exibirAvisos(false);
                        break;
                }
            } catch (Exception e)
            {
                setErro(e);
            }
        }

        /**
         * Reads "AVISO" from the settlement output. A string value is shown in a warning dialog,
         * and the chain continues only after OK is pressed. A missing key or a value of any other
         * JSON type continues immediately.
         */
        private void exibirAvisos(final boolean pIsPDV)
        {
            TJSONObject baixa = mBaixarPedido.getJSONOut();
            if (!baixa.has("AVISO"))
            {
                runProximaTask(pIsPDV);
                return;
            }

            TJSONValue item = baixa.get("AVISO").value;

            if (item instanceof TJSONString)
                MensagemView.show(mActivity, item.toString(), MensagemView.MensageTipo.AVISO, new MensagemView.OnMensageClickOK()
                {
                    @Override
                    public void OnClickOK()
                    {
                        runProximaTask(pIsPDV);
                    }
                });
            else
                runProximaTask(pIsPDV);
        }

        /**
         * Rejects the order unless it is ABERTO and its total is not zero. FUTURA_SERVER also
         * requires a payment term. When customer approval is enabled, the customer's
         * status_aprovacao text is parsed as an int and used as an index into
         * CadastroStatusAprovacao.values(); for example "2" selects values()[2], which must be
         * APROVADO. Text that does not parse throws NumberFormatException, and run/runPDV turn it
         * into onErro. Because of the && short-circuit, the text is parsed only when approval is
         * enabled.
         */
        private void validar(final boolean pIsPDV) throws Exception
        {
            if (mPedido.getStatus() != TiposComum.PedidoStatus.ABERTO)
                throw new ExceptionRes(R.string.baixa_pedido_status_aberto);

            if (mPedido.getTotalPedido().floatValue() == 0)
                throw new ExceptionRes(R.string.baixa_pedido_total_zerado);

            if (mPedido.getFaturaPrazo() == 0 && Parametros.getInstace().getTipoPedidoBaixa() == Tipos.PedidoBaixaTipo.FUTURA_SERVER)
                throw new ExceptionRes(R.string.baixa_pedido_forma_pagamento);

            String statusAprovacao = BaseDados.getInstance().getLoockup(mPedido.getCadastro().toString(), "cadastro", "_id", "status_aprovacao", "");

            if (Parametros.getInstace().getAprovacaoClientes() == ParametrosTipos.AprovacaoClientesTipo.SIM && TiposCadastro.CadastroStatusAprovacao.values()[Integer.parseInt(statusAprovacao)] != TiposCadastro.CadastroStatusAprovacao.APROVADO)
                throw new ExceptionRes(R.string.baixa_pedido_cliente_nao_aprovado);

            // The next step starts before the hook. The hook therefore fires only after that
            // step's synchronous part has returned, which may be while its dialog or replication
            // is still open.
            runProximaTask(pIsPDV);
            afterValidarPedido();
        }

        /**
         * Sends the order's pending records. On success the result list must be non-empty, and the
         * order is reloaded by the new ID recorded for its "pedido" row, so later steps use that
         * ID. An empty result raises recalculo_atualizacao_pedido; no "pedido" row raises
         * erro_carregar_id_pedido. Both are reported through setErro.
         */
        private void enviar(final boolean pIsPDV)
        {
            final ControleReplicacaoEnvioRegistro envio = new ControleReplicacaoEnvioRegistro();
            envio.BuscaPedidos(mPedido.getId());
            envio.setOnFinalizada(new ReplicadorSincronoRunnable.ReplicacaoFinalizada()
            {
                @Override
                public void OnSucesso()
                {
                    try
                    {
                        if (envio.getResultado().size() > 0)
                        {
                            mPedido.LoadDB(getPedidoId());
                            runProximaTask(pIsPDV);
                        }
                        else
                            throw new ExceptionRes(R.string.recalculo_atualizacao_pedido);
                    } catch (Exception e)
                    {
                        setErro(e);
                    }
                }

                @Override
                public void OnErro(String pMSG)
                {
                    setErro(pMSG);
                }

                // Returns the first result entry whose table name is "pedido" (case-insensitive);
                // other tables are skipped.
                private int getPedidoId() throws Exception
                {
                    for (int X = 0; X < envio.getResultado().size(); X++)
                    {
                        ReplicadorLogEnvio retorno = (ReplicadorLogEnvio) envio.getResultado().get(X);
                        if (retorno.getTableName().equalsIgnoreCase("pedido"))
                            return retorno.getIDNew();
                    }
                    throw new ExceptionRes(R.string.erro_carregar_id_pedido);
                }
            });
            envio.execute(mActivity);
        }

        /**
         * Fetches the order from the server, then reloads the local lookup by the ID the
         * replication reports. A null or zero ID raises ErroAbrirPedido. The afterAtualizarPedido
         * hook runs after the next step has been started.
         */
        private void atualizar(final boolean pIsPDV)
        {
            final ControleReplicacaoPedido receber = new ControleReplicacaoPedido();
            receber.setPedidoID(mPedido.getId());
            receber.setOnFinalizada(new ReplicadorSincronoRunnable.ReplicacaoFinalizada()
            {
                @Override
                public void OnSucesso()
                {
                    try
                    {
                        if (receber.getPedidoID() != null && receber.getPedidoID() != 0)
                        {
                            mPedido.LoadDB(receber.getPedidoID());
                            runProximaTask(pIsPDV);

                            afterAtualizarPedido();
                        }
                        else
                            throw new ExceptionRes(R.string.ErroAbrirPedido);
                    } catch (Exception e)
                    {
                        setErro(e);
                    }
                }

                @Override
                public void OnErro(String pMSG)
                {
                    setErro(pMSG);
                }

            });
            receber.execute(mActivity);
        }

        /**
         * Opens the PDV payment screen with the loaded order. The chosen payment, the gift
         * vouchers sold and the voucher used are copied into the shared command. For both
         * caixa-control types, a negative caixa ID means no caixa is open yet: the opening is sent
         * first, and the settlement runs from its success callback.
         */
        private void baixarNovoPDV() throws Exception
        {
            PDVPedidoVendaPagamentoView.execute(mActivity, mPedido.getId(), mPedido, mListener.onGetTiposPagamentoNaoSuportados(), new PDVPedidoVendaPagamentoView.PagamentoPDVListener()
            {
                @Override
                public void onSetPagamento(PagamentoParcelable pPagamento, ArrayList<ValePresenteItemParcelable> pValesPresenteEmpresa, ValePresentePagamentoParcelable pValePresentePagamento)
                {
                    try
                    {
                        // Requires caixa_item rows for the order. If none exist,
                        // getRegistrosCaixaItem throws, and the catch below reports it before
                        // anything is executed.
                        mBaixarPedido.setCaixaItens(getRegistrosCaixaItem());
                        mBaixarPedido.setValePresenteItens(getRegistrosValePresenteItem(pValesPresenteEmpresa));
                        mBaixarPedido.setValePresentePagamento(getRegistrosValePresentePagamento(pValePresentePagamento));

                        mBaixarPedido.setGerarConta(pPagamento.isGerarConta());
                        mBaixarPedido.setCobrancaTipo(pPagamento.getCobrancaTipo());
                        mBaixarPedido.setContaCorrenteID(pPagamento.getContaCorrenteID());
                        mBaixarPedido.setContaCadastroID(pPagamento.getContaCadastroID());
                        mBaixarPedido.setFaturaPrazoID(pPagamento.getFaturaPrazoID());
                        mBaixarPedido.setTrocaDevolucaoPedidoID(pPagamento.getTrocaDevolucaoPedidoID());
                        mBaixarPedido.setValorConta(pPagamento.getValorConta());

                        if (Parametros.getInstace().getTipoPedidoBaixa() == Tipos.PedidoBaixaTipo.PDV_CONTROLE_CAIXA || Parametros.getInstace().getTipoPedidoBaixa() == Tipos.PedidoBaixaTipo.PDV_CONTROLE_CAIXA_MULTIDIAS)
                        {
                            if (ControleCaixa.getConfig().getCaixaId() < 0)
                            {
                                ControleCaixa.executeEnvioCaixaAbertura(mActivity, new ControleCaixa.Listener()
                                {
                                    @Override
                                    public void onSucesso()
                                    {
                                        mBaixarPedido.setCaixaID(ControleCaixa.getConfig().getCaixaId());
                                        mBaixarPedido.setTerminalID(ControleCaixa.getConfig().getTerminalId());

                                        executeBaixa(true);
                                    }

                                    @Override
                                    public void onErro(Exception e)
                                    {
                                        setErro(e);
                                    }
                                });
                                // Leaves here so that executeBaixa runs only from the opening
                                // callback, not a second time below.
                                return;
                            }
                            else
                            {
                                mBaixarPedido.setCaixaID(ControleCaixa.getConfig().getCaixaId());
                                mBaixarPedido.setTerminalID(ControleCaixa.getConfig().getTerminalId());
                            }
                        }

                        executeBaixa(true);
                    } catch (Exception e)
                    {
                        setErro(e);
                    }
                }
            });
        }

        /**
         * A null voucher payment yields null, and that null is passed to the command as is.
         * Otherwise the result is a one-element array holding the upper-cased code and the order
         * ID as an int.
         */
        private TJSONArray getRegistrosValePresentePagamento(ValePresentePagamentoParcelable pValePresentePagamento)
        {
            if (pValePresentePagamento == null)
                return null;

            TJSONArray retorno = new TJSONArray();

            TJSONObject registro = new TJSONObject();
            registro.addPairs("codigo", pValePresentePagamento.getCodigo().toUpperCase());
            registro.addPairs("fk_ped_it_utilizacao", pValePresentePagamento.getPedidoId().intValue());

            retorno.add(registro);
            return retorno;
        }

        /**
         * Converts every caixa_item row of the order into a JSON record through
         * ReplicadorBaseCmd.CursorToJSonObject, keyed by its _id. No rows, or any row that
         * converts to null, throws pagamento_nao_informado_pedido. The finally block closes the
         * cursor on both success and throw.
         */
        private TJSONArray getRegistrosCaixaItem() throws Exception
        {
            TJSONArray retorno = new TJSONArray();

            Cursor cursor = BaseDados.getInstance().select("select _id from caixa_item where fk_pedido = ?", new String[]{String.valueOf(mPedido.getId())});
            try
            {
                if (cursor == null || !cursor.moveToFirst())
                    throw new ExceptionRes(R.string.pagamento_nao_informado_pedido);

                do
                {
                    TJSONObject registro = ReplicadorBaseCmd.CursorToJSonObject("caixa_item", "_id", String.valueOf(cursor.getInt(cursor.getColumnIndex("_id"))));
                    if (registro == null)
                        throw new ExceptionRes(R.string.pagamento_nao_informado_pedido);

                    retorno.add(registro);

                } while (cursor.moveToNext());
            } finally
            {
                if (cursor != null)
                    cursor.close();
            }

            return retorno;
        }

        /**
         * Builds one record per voucher item, with the code upper-cased, the expiry date formatted
         * by Formatadores and the acquiring order item ID as an int. An empty list gives an empty
         * array. A null list throws NullPointerException in the for-each, which the caller's catch
         * reports.
         */
        private TJSONArray getRegistrosValePresenteItem(ArrayList<ValePresenteItemParcelable> pItens) throws Exception
        {
            TJSONArray retorno = new TJSONArray();

            for (ValePresenteItemParcelable item : pItens)
            {
                TJSONObject registro = new TJSONObject();

                registro.addPairs("fk_vale_presente", item.getValePresenteId());
                registro.addPairs("codigo", item.getCodigo().toUpperCase());
                registro.addPairs("valor", item.getValor());
                registro.addPairs("data_validade", Formatadores.getInstance().formataData(item.getDataValidade()));
                registro.addPairs("fk_ped_it_aquisicao", item.getPedidoItemId().intValue());

                retorno.add(registro);
            }

            return retorno;
        }

        /**
         * The three PDV settlement types share the PedidoVendaPagamentoView flow, and
         * FUTURA_SERVER uses dialogs. Any other configured type fails with
         * tipo_baixa_nao_implementado.
         */
        private void baixar() throws Exception
        {
            switch (Parametros.getInstace().getTipoPedidoBaixa())
            {
                case PDV_CONTROLE_CAIXA:
                case PDV_CONTROLE_CAIXA_MULTIDIAS:
                case PDV:
                    baixarPDV();
                    break;
                case FUTURA_SERVER:
                    baixarFuturaServer();
                    break;
                default:
                    throw new ExceptionRes(R.string.tipo_baixa_nao_implementado);
            }
        }

        /**
         * Asks for the billing type, then for a checking account of the order's company that fits
         * that type. It then marks the settlement to generate an account for the order's customer,
         * billed on the order's own payment term, and runs it in non-PDV mode.
         */
        private void baixarFuturaServer()
        {
            CobrancaTipoDialog.show(mActivity, new CobrancaTipoDialog.Listener()
            {
                @Override
                public void onGetCobrancaTipo(TiposComum.CobrancaTipo pCobrancaTipo)
                {
                    try
                    {
                        mBaixarPedido.setCobrancaTipo(pCobrancaTipo);
                        ContaCorrenteDialog.show(mActivity, mPedido.getEmpresa(), mBaixarPedido.getCobrancaTipo(), new ContaCorrenteDialog.Listener()
                        {
                            @Override
                            public void onGetContaCorrente(int pContaCorrenteID)
                            {
                                mBaixarPedido.setGerarConta(true);
                                mBaixarPedido.setContaCorrenteID(pContaCorrenteID);
                                mBaixarPedido.setContaCadastroID(mPedido.getCadastro());
                                mBaixarPedido.setFaturaPrazoPedido(true);

                                executeBaixa(false);
                            }

                            @Override
                            public void onErro(Exception pException)
                            {
                                setErro(pException);
                            }
                        });
                    } catch (Exception e)
                    {
                        setErro(e);
                    }
                }
            });
        }

        /**
         * Same flow as baixarNovoPDV, but it opens PedidoVendaPagamentoView with only the order ID
         * and runs the settlement in non-PDV mode.
         */
        private void baixarPDV()
        {
            PedidoVendaPagamentoView.execute(mActivity, mPedido.getId(), mListener.onGetTiposPagamentoNaoSuportados(), new PedidoVendaPagamentoView.PagamentoListener()
            {
                @Override
                public void onSetPagamento(PagamentoParcelable pPagamento, ArrayList<ValePresenteItemParcelable> pValesPresenteEmpresa, ValePresentePagamentoParcelable pValePresentePagamento)
                {
                    try
                    {
                        mBaixarPedido.setCaixaItens(getRegistrosCaixaItem());
                        mBaixarPedido.setValePresenteItens(getRegistrosValePresenteItem(pValesPresenteEmpresa));
                        mBaixarPedido.setValePresentePagamento(getRegistrosValePresentePagamento(pValePresentePagamento));

                        mBaixarPedido.setGerarConta(pPagamento.isGerarConta());
                        mBaixarPedido.setCobrancaTipo(pPagamento.getCobrancaTipo());
                        mBaixarPedido.setContaCorrenteID(pPagamento.getContaCorrenteID());
                        mBaixarPedido.setContaCadastroID(pPagamento.getContaCadastroID());
                        mBaixarPedido.setFaturaPrazoID(pPagamento.getFaturaPrazoID());
                        mBaixarPedido.setTrocaDevolucaoPedidoID(pPagamento.getTrocaDevolucaoPedidoID());
                        mBaixarPedido.setValorConta(pPagamento.getValorConta());

                        if (Parametros.getInstace().getTipoPedidoBaixa() == Tipos.PedidoBaixaTipo.PDV_CONTROLE_CAIXA || Parametros.getInstace().getTipoPedidoBaixa() == Tipos.PedidoBaixaTipo.PDV_CONTROLE_CAIXA_MULTIDIAS)
                        {
                            // A zero ID never reaches this point for PDV_CONTROLE_CAIXA, because
                            // validarConfig rejects it. Only a negative ID triggers the opening
                            // here.
                            if (ControleCaixa.getConfig().getCaixaId() < 0)
                            {
                                ControleCaixa.executeEnvioCaixaAbertura(mActivity, new ControleCaixa.Listener()
                                {
                                    @Override
                                    public void onSucesso()
                                    {
                                        mBaixarPedido.setCaixaID(ControleCaixa.getConfig().getCaixaId());
                                        mBaixarPedido.setTerminalID(ControleCaixa.getConfig().getTerminalId());

                                        executeBaixa(false);
                                    }

                                    @Override
                                    public void onErro(Exception e)
                                    {
                                        setErro(e);
                                    }
                                });
                                return;
                            }
                            else
                            {
                                mBaixarPedido.setCaixaID(ControleCaixa.getConfig().getCaixaId());
                                mBaixarPedido.setTerminalID(ControleCaixa.getConfig().getTerminalId());
                            }
                        }

                        executeBaixa(false);
                    } catch (Exception e)
                    {
                        setErro(e);
                    }
                }
            });
        }

        /**
         * Sets the order ID at execution time rather than at construction, because ENVIAR or
         * ATUALIZAR may have reloaded the lookup under a new ID. The command's output stays on the
         * shared instance for the two display steps that follow.
         */
        private void executeBaixa(final boolean pIsPDV)
        {
            mBaixarPedido.setPedidoID(mPedido.getId());
            mBaixarPedido.setOnFinalizada(new ReplicadorSincronoRunnable.ReplicacaoFinalizada()
            {
                @Override
                public void OnSucesso()
                {
                    try
                    {
                        runProximaTask(pIsPDV);
                    } catch (Exception e)
                    {
                        setErro(e);
                    }
                }

                @Override
                public void OnErro(String pMSG)
                {
                    setErro(pMSG);
                }
            });
            mBaixarPedido.execute(mActivity);
        }

        /**
         * Shows the dialog only when both CONTA and CONTA_PARCELA are present and non-empty
         * arrays. It passes the first CONTA object and every installment, and continues when the
         * dialog is dismissed. A value that is not an array throws ClassCastException, which
         * run/runPDV report through onErro.
         */
        private void exibirContas(final boolean pIsPDV) throws Exception
        {
            TJSONObject baixa = mBaixarPedido.getJSONOut();

            TJSONPair conta = baixa.get("CONTA");
            TJSONPair contaParcela = baixa.get("CONTA_PARCELA");

            if (conta == null || ((TJSONArray) conta.value).size() <= 0 || contaParcela == null || ((TJSONArray) contaParcela.value).size() <= 0)
            {
                runProximaTask(pIsPDV);
                return;
            }

            ContaDialog.show(mActivity, (TJSONObject) ((TJSONArray) baixa.get("CONTA").value).get(0), (TJSONArray) baixa.get("CONTA_PARCELA").value, new DialogInterface.OnDismissListener()
            {
                @Override
                public void onDismiss(DialogInterface dialog)
                {
                    runProximaTask(pIsPDV);
                }
            });
        }

        /**
         * Isolates the listener hook, so its failure is only logged and never stops the chain.
         */
        private void afterAtualizarPedido()
        {
            try
            {
                mListener.afterAtualizarPedido();
            } catch (Exception e)
            {
                Log.e("PedidoBaixa", "afterAtualizarPedido", e);
            }
        }

        private void afterValidarPedido()
        {
            try
            {
                mListener.afterValidarPedido();
            } catch (Exception e)
            {
                Log.e("PedidoBaixa", "afterValidarPedido", e);
            }
        }

        /**
         * Wraps a replication error message in a plain Exception so the listener always receives
         * an Exception.
         */
        private void setErro(String pMSG)
        {
            setErro(new Exception(pMSG));
        }
        /**
         * Does not run mProximaTask, so reporting an error is what ends the chain.
         */
        private void setErro(Exception pException)
        {
            mListener.onErro(pException);
        }

        /**
         * Passes the mode flag on to the successor. With no successor, the chain is finished and
         * onSucesso receives the ID held by the settlement command.
         */
        private void runProximaTask(boolean pIsPDV)
        {
            if (getProximaTask() != null)
                if (pIsPDV)
                    getProximaTask().runPDV();
                else
                    getProximaTask().run();
            else
                mListener.onSucesso(mBaixarPedido.getPedidoID());
        }
    }

    /**
     * Checks run in order, and the first failure throws ExceptionRes. The current user must have a
     * non-zero ID, settlement must be enabled, and the module must be permitted. The PDV type
     * needs a non-zero caixa number. PDV_CONTROLE_CAIXA additionally needs single-company mode, a
     * default company and a caixa ID other than zero.
     */
    private static void validarConfig(ModuloAcesso pModuloAcesso) throws Exception
    {
        Parametros param = Parametros.getInstace();

        if (ControleAcesso.getInstance().getUser_current().getId() == null || ControleAcesso.getInstance().getUser_current().getId() == 0)
            throw new ExceptionRes(R.string.usuario_padrao_nao_configurado);

        if (!param.getPedidoBaixaUtiliza())
            throw new ExceptionRes(R.string.baixa_pedido_dispositivo_nao_configurado);

        if (!ControleAcesso.getInstance().permicao(pModuloAcesso))
            throw new ExceptionRes(R.string.acesso_negado_baixa_pedido);

        if (param.getTipoPedidoBaixa() == Tipos.PedidoBaixaTipo.PDV && param.getPedidoBaixaNroCaixa() == 0)
            throw new ExceptionRes(R.string.baixa_pedido_nro_caixa_configuracoes);

        if (param.getTipoPedidoBaixa() == Tipos.PedidoBaixaTipo.PDV_CONTROLE_CAIXA)
        {
            if (param.getMultiEmpresa())
                throw new ExceptionRes(R.string.baixa_pedido_controle_caixa_multi_empresa);

            if (param.getEmpresaInteger() == null)
                throw new ExceptionRes(R.string.baixa_pedido_controle_caixa_empresa_padrao);

            // Only zero is rejected here. A negative caixa ID passes and is handled during payment
            // by sending the caixa opening.
            if (ControleCaixa.getConfig().getCaixaId() == 0)
                throw new ExceptionRes(R.string.baixa_pedido_sem_caixa_aberto);
        }
    }
}
