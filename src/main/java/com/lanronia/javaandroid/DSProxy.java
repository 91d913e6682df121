/*
 * Typed client calls for the remote methods of one server unit. Each public method of
 * TfOtr_ServerMethodsUnit asks the connection for a new command, names the remote method, prepares
 * the command with that method's parameter metadata, fills the input slots, executes it, and then
 * copies the output slots into a fresh Returns holder or returns a single value directly. Each
 * metadata array is built on the first call of its getter and kept in an instance field, so later
 * calls on the same proxy reuse it. Calls whose inputs include a JSON value go by POST and all
 * others by GET. Error text and the boolean result come back unexamined, so callers must check
 * them.
 */
package com.lanronia.javaandroid;

/**
 * Only a container for the nested proxy class below; it has no fields or methods of its own.
 */
public class DSProxy {
    /**
     * Every remote call follows the same order: CreateCommand, setRequestType, setText, prepare,
     * set inputs, execute, read outputs. The index given to getParameter is the slot's position in
     * the metadata array passed to prepare, so prepare comes before any slot access, and outputs
     * are read only after execute has run. Apart from the cached metadata arrays the class keeps
     * no state between calls, and each call uses its own command object.
     */
    public static class TfOtr_ServerMethodsUnit extends DSAdmin {
        /**
         * These cache fields have no initializer, so they start as null. The get_..._Metadata
         * getters further down fill them on first use and hand back the same array afterwards. The
         * metadata for the DSServerModule, EchoString, AfterConstruction, GetReplicadorVersion,
         * GetCorrecao, SetErro, GetProximos and GetAllNextChanges calls is held in fields declared
         * next to their getters instead.
         */
        private DSRESTParameterMetaData[] TfOtr_ServerMethodsUnit_AbrirFichaDadosPadrao_Metadata;
        private DSRESTParameterMetaData[] TfOtr_ServerMethodsUnit_AbrirFicha_Metadata;
        private DSRESTParameterMetaData[] TfOtr_ServerMethodsUnit_AbrirPedidoFila_Metadata;
        private DSRESTParameterMetaData[] TfOtr_ServerMethodsUnit_AbrirPedido_Metadata;
        private DSRESTParameterMetaData[] TfOtr_ServerMethodsUnit_AtualizacaoAutomatica_Metadata;
        private DSRESTParameterMetaData[] TfOtr_ServerMethodsUnit_AtualizacaoDinamica_Metadata;
        private DSRESTParameterMetaData[] TfOtr_ServerMethodsUnit_Atualizacao_Metadata;
        private DSRESTParameterMetaData[] TfOtr_ServerMethodsUnit_BaixarPedido_Metadata;
        private DSRESTParameterMetaData[] TfOtr_ServerMethodsUnit_BalancoAtivos_Metadata;
        private DSRESTParameterMetaData[] TfOtr_ServerMethodsUnit_CaixaFechamento_Metadata;
        private DSRESTParameterMetaData[] TfOtr_ServerMethodsUnit_CalculaPedido_Metadata;
        private DSRESTParameterMetaData[] TfOtr_ServerMethodsUnit_CalculaST_Metadata;
        private DSRESTParameterMetaData[] TfOtr_ServerMethodsUnit_CancelarPedido_Metadata;
        private DSRESTParameterMetaData[] TfOtr_ServerMethodsUnit_CloseSession_Metadata;
        private DSRESTParameterMetaData[] TfOtr_ServerMethodsUnit_CnsPedidoChaveAcesso_Metadata;
        private DSRESTParameterMetaData[] TfOtr_ServerMethodsUnit_CnsPedidoConferenciaEntrega_Metadata;
        private DSRESTParameterMetaData[] TfOtr_ServerMethodsUnit_CnsPedidoConferencia_Metadata;
        private DSRESTParameterMetaData[] TfOtr_ServerMethodsUnit_CnsPedidoControleEntrega_Metadata;
        private DSRESTParameterMetaData[] TfOtr_ServerMethodsUnit_CnsPedidoSeparacao_Metadata;
        private DSRESTParameterMetaData[] TfOtr_ServerMethodsUnit_CompartilharLista_Metadata;
        private DSRESTParameterMetaData[] TfOtr_ServerMethodsUnit_Delete_Metadata;
        private DSRESTParameterMetaData[] TfOtr_ServerMethodsUnit_EstoqueAjuste_Metadata;
        private DSRESTParameterMetaData[] TfOtr_ServerMethodsUnit_GerarLink_Metadata;
        private DSRESTParameterMetaData[] TfOtr_ServerMethodsUnit_GerarNotaFiscal_Metadata;
        private DSRESTParameterMetaData[] TfOtr_ServerMethodsUnit_GerarPedidoEntrega_Metadata;
        private DSRESTParameterMetaData[] TfOtr_ServerMethodsUnit_GerarPedidoEnvioTransp_Metadata;
        private DSRESTParameterMetaData[] TfOtr_ServerMethodsUnit_GerarPedidoEnvio_Metadata;
        private DSRESTParameterMetaData[] TfOtr_ServerMethodsUnit_GetEstoqueTodasEmpresas_Metadata;
        private DSRESTParameterMetaData[] TfOtr_ServerMethodsUnit_GetImpressoras_Metadata;
        private DSRESTParameterMetaData[] TfOtr_ServerMethodsUnit_GetLocalizacao_Metadata;
        private DSRESTParameterMetaData[] TfOtr_ServerMethodsUnit_GetNfeXml_Metadata;
        private DSRESTParameterMetaData[] TfOtr_ServerMethodsUnit_GetNrosLote_Metadata;
        private DSRESTParameterMetaData[] TfOtr_ServerMethodsUnit_GetRegistrosJson_Metadata;
        private DSRESTParameterMetaData[] TfOtr_ServerMethodsUnit_GetRegistrosSQL_Metadata;
        /**
         * Read and written only by get_..._GetRegistros_Metadata. That getter, like the others
         * from GetRegistros through AtualizacaoAutomatica, builds its array with named
         * DSRESTParamDirection and DBXDataTypes constants rather than numeric codes.
         */
        private DSRESTParameterMetaData[] TfOtr_ServerMethodsUnit_GetRegistros_Metadata;
        private DSRESTParameterMetaData[] TfOtr_ServerMethodsUnit_GetStatusCancelarPedido_Metadata;
        private DSRESTParameterMetaData[] TfOtr_ServerMethodsUnit_GetStatusNotaFiscal_Metadata;
        private DSRESTParameterMetaData[] TfOtr_ServerMethodsUnit_GetStatus_Metadata;
        private DSRESTParameterMetaData[] TfOtr_ServerMethodsUnit_GetTokenConfig_Metadata;
        private DSRESTParameterMetaData[] TfOtr_ServerMethodsUnit_GetTrocaDevolucao_Metadata;
        private DSRESTParameterMetaData[] TfOtr_ServerMethodsUnit_GetVersoesLancadas_Metadata;
        private DSRESTParameterMetaData[] TfOtr_ServerMethodsUnit_ImprimirCaixaFechamento_Metadata;
        private DSRESTParameterMetaData[] TfOtr_ServerMethodsUnit_ImprimirCaixaMovimento_Metadata;
        private DSRESTParameterMetaData[] TfOtr_ServerMethodsUnit_ImprimirCozinha_Metadata;
        private DSRESTParameterMetaData[] TfOtr_ServerMethodsUnit_ImprimirDocAuxiliar_Metadata;
        private DSRESTParameterMetaData[] TfOtr_ServerMethodsUnit_ImprimirJson_Metadata;
        private DSRESTParameterMetaData[] TfOtr_ServerMethodsUnit_ImprimirLista_Metadata;
        private DSRESTParameterMetaData[] TfOtr_ServerMethodsUnit_ImprimirNroVias_Metadata;
        private DSRESTParameterMetaData[] TfOtr_ServerMethodsUnit_ImprimirTextoByLayoutId_Metadata;
        private DSRESTParameterMetaData[] TfOtr_ServerMethodsUnit_ImprimirTexto_Metadata;
        private DSRESTParameterMetaData[] TfOtr_ServerMethodsUnit_Imprimir_Metadata;
        private DSRESTParameterMetaData[] TfOtr_ServerMethodsUnit_Insert_Metadata;
        private DSRESTParameterMetaData[] TfOtr_ServerMethodsUnit_JuntarMesa_Metadata;
        private DSRESTParameterMetaData[] TfOtr_ServerMethodsUnit_ListaToBalanco_Metadata;
        private DSRESTParameterMetaData[] TfOtr_ServerMethodsUnit_ListaToCompraInteligente_Metadata;
        private DSRESTParameterMetaData[] TfOtr_ServerMethodsUnit_Lote_Metadata;
        private DSRESTParameterMetaData[] TfOtr_ServerMethodsUnit_NotificacaoDiferencaCaixaFechamento_Metadata;
        private DSRESTParameterMetaData[] TfOtr_ServerMethodsUnit_ProdutoImagemCamera_Metadata;
        private DSRESTParameterMetaData[] TfOtr_ServerMethodsUnit_RecuperarToken_Metadata;
        private DSRESTParameterMetaData[] TfOtr_ServerMethodsUnit_RetornaConferenciaEntrega_Metadata;
        private DSRESTParameterMetaData[] TfOtr_ServerMethodsUnit_RetornaConferencia_Metadata;
        private DSRESTParameterMetaData[] TfOtr_ServerMethodsUnit_RetornaDadosEntregas_Metadata;
        private DSRESTParameterMetaData[] TfOtr_ServerMethodsUnit_RetornaSeparacao_Metadata;
        private DSRESTParameterMetaData[] TfOtr_ServerMethodsUnit_SetImagemLocal_Metadata;
        private DSRESTParameterMetaData[] TfOtr_ServerMethodsUnit_SetLocalizacao_Metadata;
        private DSRESTParameterMetaData[] TfOtr_ServerMethodsUnit_SetNrosLote_Metadata;
        private DSRESTParameterMetaData[] TfOtr_ServerMethodsUnit_UpdateAgenda_Metadata;
        private DSRESTParameterMetaData[] TfOtr_ServerMethodsUnit_UpdateUserSession_Metadata;
        private DSRESTParameterMetaData[] TfOtr_ServerMethodsUnit_Update_Metadata;
        private DSRESTParameterMetaData[] TfOtr_ServerMethodsUnit_ValidaSemToken_Metadata;
        private DSRESTParameterMetaData[] TfOtr_ServerMethodsUnit_ValidaToken_Metadata;
        private DSRESTParameterMetaData[] TfOtr_ServerMethodsUnit_VerificaCadatroCNPFCPF_Metadata;
        private DSRESTParameterMetaData[] TfOtr_ServerMethodsUnit_VerificarEntregaArray_Metadata;
        private DSRESTParameterMetaData[] TfOtr_ServerMethodsUnit_VerificarEntrega_Metadata;
        /**
         * The lowercase name matches the getNotaFiscalXML method; its getter reaches the field
         * through an explicit this.
         */
        private DSRESTParameterMetaData[] TfOtr_ServerMethodsUnit_getNotaFiscalXML_Metadata;

        /**
         * Nothing is sent to the server here. The connection is only handed to DSAdmin, and the
         * first remote request happens when one of the public methods runs.
         */
        public TfOtr_ServerMethodsUnit(DSRESTConnection connection) {
            super(connection);
        }

        /**
         * An explicit null, the same as the default; the getter below takes null to mean the array
         * has not been built yet.
         */
        private DSRESTParameterMetaData[] TfOtr_ServerMethodsUnit_DSServerModuleCreate_Metadata = null;
        /**
         * Built once per proxy: a single input slot named Sender whose declared type name is
         * TObject, which the Java method fills with a TJSONObject.
         */
        private DSRESTParameterMetaData[] get_TfOtr_ServerMethodsUnit_DSServerModuleCreate_Metadata() {
            if (TfOtr_ServerMethodsUnit_DSServerModuleCreate_Metadata == null) {
                // Runs only on the first call; later calls skip the allocation and return the
                // stored array, so every call prepares with the same array instance.
                TfOtr_ServerMethodsUnit_DSServerModuleCreate_Metadata = new DSRESTParameterMetaData[] {
                    new DSRESTParameterMetaData("Sender", 1, 37, "TObject")
                };
            }
            return TfOtr_ServerMethodsUnit_DSServerModuleCreate_Metadata;
        }
        /**
         * Sent by POST because its only input is a JSON value. The metadata declares no output or
         * return slot, so nothing is read back after execute and the caller gets neither a result
         * nor error text.
         */
        public void DSServerModuleCreate(TJSONObject Sender) throws DBXException {
            DSRESTCommand cmd = getConnection().CreateCommand();
            cmd.setRequestType(DSHTTPRequestType.POST);
            // The command text is the unit name, a dot and the remote method name. Every call here
            // builds it this way, and only a few name a remote method that differs from the Java
            // method.
            cmd.setText("TfOtr_ServerMethodsUnit.DSServerModuleCreate");
            cmd.prepare(get_TfOtr_ServerMethodsUnit_DSServerModuleCreate_Metadata());
            cmd.getParameter(0).getValue().SetAsJSONValue(Sender);
            getConnection().execute(cmd);
        }

        /**
         * Kept in its own field although its layout equals the create call's, so each remote
         * method owns its metadata array.
         */
        private DSRESTParameterMetaData[] TfOtr_ServerMethodsUnit_DSServerModuleDestroy_Metadata = null;
        /**
         * The same single Sender slot as DSServerModuleCreate: input direction, declared type name
         * TObject.
         */
        private DSRESTParameterMetaData[] get_TfOtr_ServerMethodsUnit_DSServerModuleDestroy_Metadata() {
            if (TfOtr_ServerMethodsUnit_DSServerModuleDestroy_Metadata == null) {
                TfOtr_ServerMethodsUnit_DSServerModuleDestroy_Metadata = new DSRESTParameterMetaData[] {
                    new DSRESTParameterMetaData("Sender", 1, 37, "TObject")
                };
            }
            return TfOtr_ServerMethodsUnit_DSServerModuleDestroy_Metadata;
        }
        /**
         * Mirrors DSServerModuleCreate step for step. Only the command text differs, so both
         * requests carry the same parameter layout.
         */
        public void DSServerModuleDestroy(TJSONObject Sender) throws DBXException {
            DSRESTCommand cmd = getConnection().CreateCommand();
            cmd.setRequestType(DSHTTPRequestType.POST);
            cmd.setText("TfOtr_ServerMethodsUnit.DSServerModuleDestroy");
            cmd.prepare(get_TfOtr_ServerMethodsUnit_DSServerModuleDestroy_Metadata());
            cmd.getParameter(0).getValue().SetAsJSONValue(Sender);
            // No slot is read afterwards; once execute returns, the method ends.
            getConnection().execute(cmd);
        }

        private DSRESTParameterMetaData[] TfOtr_ServerMethodsUnit_EchoString_Metadata = null;
        /**
         * Two slots: the input Value at index 0 and the string return value at index 1. Like every
         * return slot in this class, the return slot has an empty name.
         */
        private DSRESTParameterMetaData[] get_TfOtr_ServerMethodsUnit_EchoString_Metadata() {
            if (TfOtr_ServerMethodsUnit_EchoString_Metadata == null) {
                TfOtr_ServerMethodsUnit_EchoString_Metadata = new DSRESTParameterMetaData[] {
                    new DSRESTParameterMetaData("Value", 1, 26, "string"),
                    new DSRESTParameterMetaData("", 4, 26, "string")
                };
            }
            return TfOtr_ServerMethodsUnit_EchoString_Metadata;
        }
        /**
         * A round trip with one string in and one string out. Example: EchoString("abc") writes
         * "abc" into slot 0, executes, and returns whatever string the server placed in slot 1.
         */
        public String EchoString(String Value) throws DBXException {
            DSRESTCommand cmd = getConnection().CreateCommand();
            cmd.setRequestType(DSHTTPRequestType.GET);
            cmd.setText("TfOtr_ServerMethodsUnit.EchoString");
            cmd.prepare(get_TfOtr_ServerMethodsUnit_EchoString_Metadata());
            cmd.getParameter(0).getValue().SetAsString(Value);
            getConnection().execute(cmd);
            // Index 1 holds the return value because the single input takes index 0.
            return cmd.getParameter(1).getValue().GetAsString();
        }

        private DSRESTParameterMetaData[] TfOtr_ServerMethodsUnit_AfterConstruction_Metadata = null;
        /**
         * An empty array, because the remote method takes no parameters and returns nothing.
         * prepare still receives it, and it is cached like any other.
         */
        private DSRESTParameterMetaData[] get_TfOtr_ServerMethodsUnit_AfterConstruction_Metadata() {
            if (TfOtr_ServerMethodsUnit_AfterConstruction_Metadata == null) {
                TfOtr_ServerMethodsUnit_AfterConstruction_Metadata = new DSRESTParameterMetaData[] {
                };
            }
            return TfOtr_ServerMethodsUnit_AfterConstruction_Metadata;
        }
        /**
         * GET with no inputs and no outputs; nothing is set before execute or read after it.
         */
        public void AfterConstruction() throws DBXException {
            DSRESTCommand cmd = getConnection().CreateCommand();
            cmd.setRequestType(DSHTTPRequestType.GET);
            cmd.setText("TfOtr_ServerMethodsUnit.AfterConstruction");
            cmd.prepare(get_TfOtr_ServerMethodsUnit_AfterConstruction_Metadata());
            getConnection().execute(cmd);
        }

        private DSRESTParameterMetaData[] TfOtr_ServerMethodsUnit_GetReplicadorVersion_Metadata = null;
        /**
         * A single return slot at index 0. With no inputs, the return value takes the first
         * position.
         */
        private DSRESTParameterMetaData[] get_TfOtr_ServerMethodsUnit_GetReplicadorVersion_Metadata() {
            if (TfOtr_ServerMethodsUnit_GetReplicadorVersion_Metadata == null) {
                TfOtr_ServerMethodsUnit_GetReplicadorVersion_Metadata = new DSRESTParameterMetaData[] {
                    new DSRESTParameterMetaData("", 4, 26, "string")
                };
            }
            return TfOtr_ServerMethodsUnit_GetReplicadorVersion_Metadata;
        }
        /**
         * Returns the string from slot 0 directly rather than in a holder, since the call yields
         * only one value.
         */
        public String GetReplicadorVersion() throws DBXException {
            DSRESTCommand cmd = getConnection().CreateCommand();
            cmd.setRequestType(DSHTTPRequestType.GET);
            cmd.setText("TfOtr_ServerMethodsUnit.GetReplicadorVersion");
            cmd.prepare(get_TfOtr_ServerMethodsUnit_GetReplicadorVersion_Metadata());
            getConnection().execute(cmd);
            return cmd.getParameter(0).getValue().GetAsString();
        }

        /**
         * Holder for a call with one output and a return value: pCorrecao comes from slot 0 and
         * returnValue from slot 1.
         */
        public static class GetCorrecaoReturns {
            public String pCorrecao;
            public boolean returnValue;
        }

        private DSRESTParameterMetaData[] TfOtr_ServerMethodsUnit_GetCorrecao_Metadata = null;
        /**
         * pCorrecao has direction 2, so it is only an output; nothing is written into it before
         * execute.
         */
        private DSRESTParameterMetaData[] get_TfOtr_ServerMethodsUnit_GetCorrecao_Metadata() {
            if (TfOtr_ServerMethodsUnit_GetCorrecao_Metadata == null) {
                TfOtr_ServerMethodsUnit_GetCorrecao_Metadata = new DSRESTParameterMetaData[] {
                    new DSRESTParameterMetaData("pCorrecao", 2, 26, "string"),
                    new DSRESTParameterMetaData("", 4, 4, "Boolean")
                };
            }
            return TfOtr_ServerMethodsUnit_GetCorrecao_Metadata;
        }
        /**
         * No input is set. Both fields are read after execute, in slot order 0 then 1, into a new
         * holder.
         */
        public GetCorrecaoReturns GetCorrecao() throws DBXException {
            DSRESTCommand cmd = getConnection().CreateCommand();
            cmd.setRequestType(DSHTTPRequestType.GET);
            cmd.setText("TfOtr_ServerMethodsUnit.GetCorrecao");
            cmd.prepare(get_TfOtr_ServerMethodsUnit_GetCorrecao_Metadata());
            getConnection().execute(cmd);
            GetCorrecaoReturns returns = new GetCorrecaoReturns();
            returns.pCorrecao = cmd.getParameter(0).getValue().GetAsString();
            returns.returnValue = cmd.getParameter(1).getValue().GetAsBoolean();
            return returns;
        }

        private DSRESTParameterMetaData[] TfOtr_ServerMethodsUnit_SetErro_Metadata = null;
        /**
         * pErro as input at index 0, followed by the Boolean return value at index 1.
         */
        private DSRESTParameterMetaData[] get_TfOtr_ServerMethodsUnit_SetErro_Metadata() {
            if (TfOtr_ServerMethodsUnit_SetErro_Metadata == null) {
                TfOtr_ServerMethodsUnit_SetErro_Metadata = new DSRESTParameterMetaData[] {
                    new DSRESTParameterMetaData("pErro", 1, 26, "string"),
                    new DSRESTParameterMetaData("", 4, 4, "Boolean")
                };
            }
            return TfOtr_ServerMethodsUnit_SetErro_Metadata;
        }
        /**
         * Sends pErro as a plain string by GET and returns the Boolean from slot 1 directly,
         * without a holder.
         */
        public boolean SetErro(String pErro) throws DBXException {
            DSRESTCommand cmd = getConnection().CreateCommand();
            cmd.setRequestType(DSHTTPRequestType.GET);
            cmd.setText("TfOtr_ServerMethodsUnit.SetErro");
            cmd.prepare(get_TfOtr_ServerMethodsUnit_SetErro_Metadata());
            cmd.getParameter(0).getValue().SetAsString(pErro);
            getConnection().execute(cmd);
            return cmd.getParameter(1).getValue().GetAsBoolean();
        }

        /**
         * Holder for the JSON rows, the error text and the Boolean result, filled from slots 3, 4
         * and 5.
         */
        public static class GetProximosRegistrosReturns {
            public TJSONArray pResult;
            public String pErros;
            public boolean returnValue;
        }

        private DSRESTParameterMetaData[] TfOtr_ServerMethodsUnit_GetProximosRegistros_Metadata = null;
        /**
         * Six slots: inputs pTableName, pIDName and pMaiorID at 0 to 2, outputs pResult and pErros
         * at 3 and 4, and the return value at 5.
         */
        private DSRESTParameterMetaData[] get_TfOtr_ServerMethodsUnit_GetProximosRegistros_Metadata() {
            if (TfOtr_ServerMethodsUnit_GetProximosRegistros_Metadata == null) {
                TfOtr_ServerMethodsUnit_GetProximosRegistros_Metadata = new DSRESTParameterMetaData[] {
                    new DSRESTParameterMetaData("pTableName", 1, 26, "string"),
                    new DSRESTParameterMetaData("pIDName", 1, 26, "string"),
                    new DSRESTParameterMetaData("pMaiorID", 1, 6, "Integer"),
                    new DSRESTParameterMetaData("pResult", 2, 37, "TJSONArray"),
                    new DSRESTParameterMetaData("pErros", 2, 26, "string"),
                    new DSRESTParameterMetaData("", 4, 4, "Boolean")
                };
            }
            return TfOtr_ServerMethodsUnit_GetProximosRegistros_Metadata;
        }
        /**
         * GET with three scalar inputs; pMaiorID travels as a 32-bit integer. Worked layout:
         * GetProximosRegistros("T", "ID", 42) sets slots 0, 1 and 2 to "T", "ID" and 42, and after
         * execute reads slots 3, 4 and 5.
         */
        public GetProximosRegistrosReturns GetProximosRegistros(String pTableName, String pIDName, int pMaiorID) throws DBXException {
            DSRESTCommand cmd = getConnection().CreateCommand();
            cmd.setRequestType(DSHTTPRequestType.GET);
            cmd.setText("TfOtr_ServerMethodsUnit.GetProximosRegistros");
            cmd.prepare(get_TfOtr_ServerMethodsUnit_GetProximosRegistros_Metadata());
            cmd.getParameter(0).getValue().SetAsString(pTableName);
            cmd.getParameter(1).getValue().SetAsString(pIDName);
            cmd.getParameter(2).getValue().SetAsInt32(pMaiorID);
            getConnection().execute(cmd);
            GetProximosRegistrosReturns returns = new GetProximosRegistrosReturns();
            // The cast expects a JSON array. A null value passes the cast unchanged, while a JSON
            // value of another kind throws ClassCastException.
            returns.pResult = (TJSONArray) cmd.getParameter(3).getValue().GetAsJSONValue();
            returns.pErros = cmd.getParameter(4).getValue().GetAsString();
            returns.returnValue = cmd.getParameter(5).getValue().GetAsBoolean();
            return returns;
        }

        /**
         * Same three fields as GetProximosRegistrosReturns, but filled from slots 1 to 3 because
         * this call has only one input.
         */
        public static class GetProximosChangeReturns {
            public TJSONArray pResult;
            public String pErros;
            public boolean returnValue;
        }

        private DSRESTParameterMetaData[] TfOtr_ServerMethodsUnit_GetProximosChange_Metadata = null;
        /**
         * Four slots: pFiltro in at 0, pResult and pErros out at 1 and 2, and the return value at
         * 3.
         */
        private DSRESTParameterMetaData[] get_TfOtr_ServerMethodsUnit_GetProximosChange_Metadata() {
            if (TfOtr_ServerMethodsUnit_GetProximosChange_Metadata == null) {
                TfOtr_ServerMethodsUnit_GetProximosChange_Metadata = new DSRESTParameterMetaData[] {
                    new DSRESTParameterMetaData("pFiltro", 1, 26, "string"),
                    new DSRESTParameterMetaData("pResult", 2, 37, "TJSONArray"),
                    new DSRESTParameterMetaData("pErros", 2, 26, "string"),
                    new DSRESTParameterMetaData("", 4, 4, "Boolean")
                };
            }
            return TfOtr_ServerMethodsUnit_GetProximosChange_Metadata;
        }
        /**
         * Sends one filter string by GET. The output indices are two lower than in
         * GetProximosRegistros because this call has two fewer inputs.
         */
        public GetProximosChangeReturns GetProximosChange(String pFiltro) throws DBXException {
            DSRESTCommand cmd = getConnection().CreateCommand();
            cmd.setRequestType(DSHTTPRequestType.GET);
            cmd.setText("TfOtr_ServerMethodsUnit.GetProximosChange");
            cmd.prepare(get_TfOtr_ServerMethodsUnit_GetProximosChange_Metadata());
            cmd.getParameter(0).getValue().SetAsString(pFiltro);
            getConnection().execute(cmd);
            GetProximosChangeReturns returns = new GetProximosChangeReturns();
            returns.pResult = (TJSONArray) cmd.getParameter(1).getValue().GetAsJSONValue();
            returns.pErros = cmd.getParameter(2).getValue().GetAsString();
            returns.returnValue = cmd.getParameter(3).getValue().GetAsBoolean();
            return returns;
        }

        private DSRESTParameterMetaData[] TfOtr_ServerMethodsUnit_GetAllNextChanges_Metadata = null;
        /**
         * Same layout as GetProximosChange, except that the input is named pFilter and the error
         * output pError.
         */
        private DSRESTParameterMetaData[] get_TfOtr_ServerMethodsUnit_GetAllNextChanges_Metadata() {
            if (TfOtr_ServerMethodsUnit_GetAllNextChanges_Metadata == null) {
                TfOtr_ServerMethodsUnit_GetAllNextChanges_Metadata = new DSRESTParameterMetaData[] {
                    new DSRESTParameterMetaData("pFilter", 1, 26, "string"),
                    new DSRESTParameterMetaData("pResult", 2, 37, "TJSONArray"),
                    new DSRESTParameterMetaData("pError", 2, 26, "string"),
                    new DSRESTParameterMetaData("", 4, 4, "Boolean")
                };
            }
            return TfOtr_ServerMethodsUnit_GetAllNextChanges_Metadata;
        }

        /**
         * Uses the field name pError rather than pErros, following the metadata name of slot 2.
         */
        public static class GetAllNextChangesReturns
        {
            public TJSONArray pResult;
            public String pError;
            public boolean returnValue;

        }

        /**
         * The argument Listaid is sent by GET as the string in slot 0. The results come from slots
         * 1 to 3 in the same order as GetProximosChange.
         */
        public GetAllNextChangesReturns GetAllNextChanges(String Listaid) throws DBXException
        {
            final DSRESTCommand cmd = getConnection().CreateCommand();
            cmd.setRequestType(DSHTTPRequestType.GET);
            cmd.setText("TfOtr_ServerMethodsUnit.GetAllNextChanges");
            cmd.prepare(get_TfOtr_ServerMethodsUnit_GetAllNextChanges_Metadata());
            cmd.getParameter(0).getValue().SetAsString(Listaid);
            getConnection().execute(cmd);
            GetAllNextChangesReturns result = new GetAllNextChangesReturns();
            result.pResult = (TJSONArray) cmd.getParameter(1).getValue().GetAsJSONValue();
            result.pError = cmd.getParameter(2).getValue().GetAsString();
            result.returnValue = cmd.getParameter(3).getValue().GetAsBoolean();
            // A new holder is returned on every call; nothing from an earlier call is reused.
            return result;

        }

        /**
         * Four slots, built with named constants: pSQL as a string input, pResult and pErros as
         * outputs, and the Boolean return value.
         */
        private DSRESTParameterMetaData[] get_TfOtr_ServerMethodsUnit_GetRegistros_Metadata()
        {
            if (TfOtr_ServerMethodsUnit_GetRegistros_Metadata == null)
            {
                // The array is sized first and then filled slot by slot, so the positions 0 to 3
                // assigned here are the indices that getParameter uses.
                TfOtr_ServerMethodsUnit_GetRegistros_Metadata = new DSRESTParameterMetaData[4];
                TfOtr_ServerMethodsUnit_GetRegistros_Metadata[0] = new DSRESTParameterMetaData(
                  "pSQL", DSRESTParamDirection.Input, DBXDataTypes.WideStringType, "string");
                TfOtr_ServerMethodsUnit_GetRegistros_Metadata[1] = new DSRESTParameterMetaData(
                  "pResult", DSRESTParamDirection.Output, DBXDataTypes.JsonValueType, "TJSONArray");
                TfOtr_ServerMethodsUnit_GetRegistros_Metadata[2] = new DSRESTParameterMetaData(
                  "pErros", DSRESTParamDirection.Output, DBXDataTypes.WideStringType, "string");
                TfOtr_ServerMethodsUnit_GetRegistros_Metadata[3] = new DSRESTParameterMetaData(
                  "", DSRESTParamDirection.ReturnValue, DBXDataTypes.BooleanType, "Boolean");
            }
            return TfOtr_ServerMethodsUnit_GetRegistros_Metadata;

        }

        public static class GetRegistrosReturns
        {
            public TJSONArray pResult;
            public String pErros;
            public boolean returnValue;

        }

        /**
         * Sends the string psql in slot 0 by GET, then reads the rows, the error text and the
         * result from slots 1, 2 and 3.
         */
        public GetRegistrosReturns GetRegistros(String psql) throws DBXException
        {
            final DSRESTCommand cmd = getConnection().CreateCommand();
            cmd.setRequestType(DSHTTPRequestType.GET);
            cmd.setText("TfOtr_ServerMethodsUnit.GetRegistros");
            cmd.prepare(get_TfOtr_ServerMethodsUnit_GetRegistros_Metadata());
            cmd.getParameter(0).getValue().SetAsString(psql);
            getConnection().execute(cmd);
            GetRegistrosReturns result = new GetRegistrosReturns();
            // The rows arrive as a JSON array. A null value passes the cast unchanged, so callers
            // should expect a null pResult when the server sends none.
            result.pResult = (TJSONArray) cmd.getParameter(1).getValue().GetAsJSONValue();
            result.pErros = cmd.getParameter(2).getValue().GetAsString();
            result.returnValue = cmd.getParameter(3).getValue().GetAsBoolean();
            return result;

        }

        /**
         * Same four slots as GetRegistros, but here pSQL is declared as a JSON object rather than
         * a string.
         */
        private DSRESTParameterMetaData[] get_TfOtr_ServerMethodsUnit_GetRegistrosJson_Metadata()
        {
            if (TfOtr_ServerMethodsUnit_GetRegistrosJson_Metadata == null)
            {
                TfOtr_ServerMethodsUnit_GetRegistrosJson_Metadata = new DSRESTParameterMetaData[4];
                TfOtr_ServerMethodsUnit_GetRegistrosJson_Metadata[0] = new DSRESTParameterMetaData(
                  "pSQL", DSRESTParamDirection.Input, DBXDataTypes.JsonValueType, "TJSONObject");
                TfOtr_ServerMethodsUnit_GetRegistrosJson_Metadata[1] = new DSRESTParameterMetaData(
                  "pResult", DSRESTParamDirection.Output, DBXDataTypes.JsonValueType, "TJSONArray");
                TfOtr_ServerMethodsUnit_GetRegistrosJson_Metadata[2] = new DSRESTParameterMetaData(
                  "pErros", DSRESTParamDirection.Output, DBXDataTypes.WideStringType, "string");
                TfOtr_ServerMethodsUnit_GetRegistrosJson_Metadata[3] = new DSRESTParameterMetaData(
                  "", DSRESTParamDirection.ReturnValue, DBXDataTypes.BooleanType, "Boolean");
            }
            return TfOtr_ServerMethodsUnit_GetRegistrosJson_Metadata;

        }

        /**
         * Same fields as GetRegistrosReturns, kept as a separate type so each remote method has
         * its own return class.
         */
        public static class GetRegistrosJsonReturns
        {
            public TJSONArray pResult;
            public String pErros;
            public boolean returnValue;

        }

        /**
         * This call goes by POST because slot 0 carries a JSON object, whereas GetRegistros sends
         * a string by GET.
         */
        public GetRegistrosJsonReturns GetRegistrosJson(TJSONObject psql) throws DBXException
        {
            final DSRESTCommand cmd = getConnection().CreateCommand();
            cmd.setRequestType(DSHTTPRequestType.POST);
            cmd.setText("TfOtr_ServerMethodsUnit.GetRegistrosJson");
            cmd.prepare(get_TfOtr_ServerMethodsUnit_GetRegistrosJson_Metadata());
            cmd.getParameter(0).getValue().SetAsJSONValue(psql);
            getConnection().execute(cmd);
            GetRegistrosJsonReturns result = new GetRegistrosJsonReturns();
            result.pResult = (TJSONArray) cmd.getParameter(1).getValue().GetAsJSONValue();
            result.pErros = cmd.getParameter(2).getValue().GetAsString();
            result.returnValue = cmd.getParameter(3).getValue().GetAsBoolean();
            return result;

        }

        /**
         * The third GetRegistros variant: here pSQL is declared as a JSON array, after the string
         * and object forms above.
         */
        private DSRESTParameterMetaData[] get_TfOtr_ServerMethodsUnit_GetRegistrosSQL_Metadata()
        {
            if (TfOtr_ServerMethodsUnit_GetRegistrosSQL_Metadata == null)
            {
                TfOtr_ServerMethodsUnit_GetRegistrosSQL_Metadata = new DSRESTParameterMetaData[4];
                TfOtr_ServerMethodsUnit_GetRegistrosSQL_Metadata[0] = new DSRESTParameterMetaData(
                  "pSQL", DSRESTParamDirection.Input, DBXDataTypes.JsonValueType, "TJSONArray");
                TfOtr_ServerMethodsUnit_GetRegistrosSQL_Metadata[1] = new DSRESTParameterMetaData(
                  "pResult", DSRESTParamDirection.Output, DBXDataTypes.JsonValueType, "TJSONArray");
                TfOtr_ServerMethodsUnit_GetRegistrosSQL_Metadata[2] = new DSRESTParameterMetaData(
                  "pErros", DSRESTParamDirection.Output, DBXDataTypes.WideStringType, "string");
                TfOtr_ServerMethodsUnit_GetRegistrosSQL_Metadata[3] = new DSRESTParameterMetaData(
                  "", DSRESTParamDirection.ReturnValue, DBXDataTypes.BooleanType, "Boolean");
            }
            return TfOtr_ServerMethodsUnit_GetRegistrosSQL_Metadata;

        }

        public static class GetRegistrosSQLReturns
        {
            public TJSONArray pResult;
            public String pErros;
            public boolean returnValue;

        }

        /**
         * POST with a JSON array input. The outputs are read from slots 1 to 3, the same positions
         * as in the two other GetRegistros variants.
         */
        public GetRegistrosSQLReturns GetRegistrosSQL(TJSONArray psql) throws DBXException
        {
            final DSRESTCommand cmd = getConnection().CreateCommand();
            cmd.setRequestType(DSHTTPRequestType.POST);
            cmd.setText("TfOtr_ServerMethodsUnit.GetRegistrosSQL");
            cmd.prepare(get_TfOtr_ServerMethodsUnit_GetRegistrosSQL_Metadata());
            cmd.getParameter(0).getValue().SetAsJSONValue(psql);
            getConnection().execute(cmd);
            GetRegistrosSQLReturns result = new GetRegistrosSQLReturns();
            result.pResult = (TJSONArray) cmd.getParameter(1).getValue().GetAsJSONValue();
            result.pErros = cmd.getParameter(2).getValue().GetAsString();
            result.returnValue = cmd.getParameter(3).getValue().GetAsBoolean();
            return result;

        }

        /**
         * pJson as a JSON array input, pResultado and pErros as outputs, and the Boolean return
         * value.
         */
        private DSRESTParameterMetaData[] get_TfOtr_ServerMethodsUnit_Lote_Metadata()
        {
            if (TfOtr_ServerMethodsUnit_Lote_Metadata == null)
            {
                TfOtr_ServerMethodsUnit_Lote_Metadata = new DSRESTParameterMetaData[4];
                TfOtr_ServerMethodsUnit_Lote_Metadata[0] = new DSRESTParameterMetaData(
                  "pJson", DSRESTParamDirection.Input, DBXDataTypes.JsonValueType, "TJSONArray");
                TfOtr_ServerMethodsUnit_Lote_Metadata[1] = new DSRESTParameterMetaData(
                  "pResultado", DSRESTParamDirection.Output, DBXDataTypes.JsonValueType, "TJSONArray");
                TfOtr_ServerMethodsUnit_Lote_Metadata[2] = new DSRESTParameterMetaData(
                  "pErros", DSRESTParamDirection.Output, DBXDataTypes.WideStringType, "string");
                TfOtr_ServerMethodsUnit_Lote_Metadata[3] = new DSRESTParameterMetaData(
                  "", DSRESTParamDirection.ReturnValue, DBXDataTypes.BooleanType, "Boolean");
            }
            return TfOtr_ServerMethodsUnit_Lote_Metadata;

        }

        /**
         * The result field is named pResultado, after slot 1 of the metadata, unlike the pResult
         * used elsewhere.
         */
        public static class LoteReturns
        {
            public TJSONArray pResultado;
            public String pErros;
            public boolean returnValue;

        }

        /**
         * Sends a JSON array by POST and returns the server's result array with the error text and
         * flag. The proxy does not match result entries to input entries.
         */
        public LoteReturns Lote(TJSONArray pJson) throws DBXException
        {
            final DSRESTCommand cmd = getConnection().CreateCommand();
            cmd.setRequestType(DSHTTPRequestType.POST);
            cmd.setText("TfOtr_ServerMethodsUnit.Lote");
            cmd.prepare(get_TfOtr_ServerMethodsUnit_Lote_Metadata());
            cmd.getParameter(0).getValue().SetAsJSONValue(pJson);
            getConnection().execute(cmd);
            LoteReturns result = new LoteReturns();
            result.pResultado = (TJSONArray) cmd.getParameter(1).getValue().GetAsJSONValue();
            result.pErros = cmd.getParameter(2).getValue().GetAsString();
            result.returnValue = cmd.getParameter(3).getValue().GetAsBoolean();
            return result;

        }

        /**
         * Five slots: pTabela and pCampos as inputs, pID and pErros as outputs, and the return
         * value last at index 4.
         */
        private DSRESTParameterMetaData[] get_TfOtr_ServerMethodsUnit_Insert_Metadata()
        {
            if (TfOtr_ServerMethodsUnit_Insert_Metadata == null)
            {
                TfOtr_ServerMethodsUnit_Insert_Metadata = new DSRESTParameterMetaData[5];
                TfOtr_ServerMethodsUnit_Insert_Metadata[0] = new DSRESTParameterMetaData(
                  "pTabela", DSRESTParamDirection.Input, DBXDataTypes.WideStringType, "string");
                TfOtr_ServerMethodsUnit_Insert_Metadata[1] = new DSRESTParameterMetaData(
                  "pCampos", DSRESTParamDirection.Input, DBXDataTypes.JsonValueType, "TJSONObject");
                TfOtr_ServerMethodsUnit_Insert_Metadata[2] = new DSRESTParameterMetaData(
                  "pID", DSRESTParamDirection.Output, DBXDataTypes.Int32Type, "Integer");
                TfOtr_ServerMethodsUnit_Insert_Metadata[3] = new DSRESTParameterMetaData(
                  "pErros", DSRESTParamDirection.Output, DBXDataTypes.WideStringType, "string");
                TfOtr_ServerMethodsUnit_Insert_Metadata[4] = new DSRESTParameterMetaData(
                  "", DSRESTParamDirection.ReturnValue, DBXDataTypes.BooleanType, "Boolean");
            }
            return TfOtr_ServerMethodsUnit_Insert_Metadata;

        }

        /**
         * pID is an int taken from the 32-bit output slot 2.
         */
        public static class InsertReturns
        {
            public int pID;
            public String pErros;
            public boolean returnValue;

        }

        /**
         * The table name goes as a string and the fields as a JSON object, so this call uses POST.
         * Example: Insert("t", obj) fills slots 0 and 1, then reads pID from 2, pErros from 3 and
         * the result from 4.
         */
        public InsertReturns Insert(String ptabela, TJSONObject pcampos) throws DBXException
        {
            final DSRESTCommand cmd = getConnection().CreateCommand();
            cmd.setRequestType(DSHTTPRequestType.POST);
            cmd.setText("TfOtr_ServerMethodsUnit.Insert");
            cmd.prepare(get_TfOtr_ServerMethodsUnit_Insert_Metadata());
            cmd.getParameter(0).getValue().SetAsString(ptabela);
            cmd.getParameter(1).getValue().SetAsJSONValue(pcampos);
            getConnection().execute(cmd);
            InsertReturns result = new InsertReturns();
            result.pID = cmd.getParameter(2).getValue().GetAsInt32();
            result.pErros = cmd.getParameter(3).getValue().GetAsString();
            result.returnValue = cmd.getParameter(4).getValue().GetAsBoolean();
            return result;

        }

        /**
         * Seven slots: table, key parameter name, key value, fields object and user id as inputs
         * (0 to 4), pErros as output at 5, and the return value at 6.
         */
        private DSRESTParameterMetaData[] get_TfOtr_ServerMethodsUnit_UpdateUserSession_Metadata()
        {
            if (TfOtr_ServerMethodsUnit_UpdateUserSession_Metadata == null)
            {
                TfOtr_ServerMethodsUnit_UpdateUserSession_Metadata = new DSRESTParameterMetaData[7];
                TfOtr_ServerMethodsUnit_UpdateUserSession_Metadata[0] = new DSRESTParameterMetaData(
                  "pTabela", DSRESTParamDirection.Input, DBXDataTypes.WideStringType, "string");
                TfOtr_ServerMethodsUnit_UpdateUserSession_Metadata[1] = new DSRESTParameterMetaData(
                  "pParametroChave", DSRESTParamDirection.Input, DBXDataTypes.WideStringType, "string");
                TfOtr_ServerMethodsUnit_UpdateUserSession_Metadata[2] = new DSRESTParameterMetaData(
                  "pValorChave", DSRESTParamDirection.Input, DBXDataTypes.WideStringType, "string");
                TfOtr_ServerMethodsUnit_UpdateUserSession_Metadata[3] = new DSRESTParameterMetaData(
                  "pCampos", DSRESTParamDirection.Input, DBXDataTypes.JsonValueType, "TJSONObject");
                TfOtr_ServerMethodsUnit_UpdateUserSession_Metadata[4] = new DSRESTParameterMetaData(
                  "pUsuario", DSRESTParamDirection.Input, DBXDataTypes.Int32Type, "Integer");
                TfOtr_ServerMethodsUnit_UpdateUserSession_Metadata[5] = new DSRESTParameterMetaData(
                  "pErros", DSRESTParamDirection.Output, DBXDataTypes.WideStringType, "string");
                TfOtr_ServerMethodsUnit_UpdateUserSession_Metadata[6] = new DSRESTParameterMetaData(
                  "", DSRESTParamDirection.ReturnValue, DBXDataTypes.BooleanType, "Boolean");
            }
            return TfOtr_ServerMethodsUnit_UpdateUserSession_Metadata;

        }

        /**
         * Only the error text and the result come back; unlike Insert, no id is returned.
         */
        public static class UpdateUserSessionReturns
        {
            public String pErros;
            public boolean returnValue;

        }

        /**
         * Same inputs as Update plus pUsuario as a 32-bit integer in slot 4, which moves the error
         * and return slots to 5 and 6.
         */
        public UpdateUserSessionReturns UpdateUserSession(String ptabela, String pparametrochave, String pvalorchave, TJSONObject pcampos, int pUsuario) throws DBXException
        {
            final DSRESTCommand cmd = getConnection().CreateCommand();
            cmd.setRequestType(DSHTTPRequestType.POST);
            cmd.setText("TfOtr_ServerMethodsUnit.UpdateUserSession");
            cmd.prepare(get_TfOtr_ServerMethodsUnit_UpdateUserSession_Metadata());
            cmd.getParameter(0).getValue().SetAsString(ptabela);
            cmd.getParameter(1).getValue().SetAsString(pparametrochave);
            cmd.getParameter(2).getValue().SetAsString(pvalorchave);
            cmd.getParameter(3).getValue().SetAsJSONValue(pcampos);
            cmd.getParameter(4).getValue().SetAsInt32(pUsuario);
            getConnection().execute(cmd);
            UpdateUserSessionReturns result = new UpdateUserSessionReturns();
            // Index 5 rather than Update's 4, because of the extra pUsuario input.
            result.pErros = cmd.getParameter(5).getValue().GetAsString();
            result.returnValue = cmd.getParameter(6).getValue().GetAsBoolean();
            return result;

        }

        /**
         * Six slots: pTabela, pParametroChave, pValorChave and pCampos as inputs at 0 to 3, pErros
         * at 4, and the return value at 5.
         */
        private DSRESTParameterMetaData[] get_TfOtr_ServerMethodsUnit_Update_Metadata()
        {
            if (TfOtr_ServerMethodsUnit_Update_Metadata == null)
            {
                TfOtr_ServerMethodsUnit_Update_Metadata = new DSRESTParameterMetaData[6];
                TfOtr_ServerMethodsUnit_Update_Metadata[0] = new DSRESTParameterMetaData(
                  "pTabela", DSRESTParamDirection.Input, DBXDataTypes.WideStringType, "string");
                TfOtr_ServerMethodsUnit_Update_Metadata[1] = new DSRESTParameterMetaData(
                  "pParametroChave", DSRESTParamDirection.Input, DBXDataTypes.WideStringType, "string");
                TfOtr_ServerMethodsUnit_Update_Metadata[2] = new DSRESTParameterMetaData(
                  "pValorChave", DSRESTParamDirection.Input, DBXDataTypes.WideStringType, "string");
                TfOtr_ServerMethodsUnit_Update_Metadata[3] = new DSRESTParameterMetaData(
                  "pCampos", DSRESTParamDirection.Input, DBXDataTypes.JsonValueType, "TJSONObject");
                TfOtr_ServerMethodsUnit_Update_Metadata[4] = new DSRESTParameterMetaData(
                  "pErros", DSRESTParamDirection.Output, DBXDataTypes.WideStringType, "string");
                TfOtr_ServerMethodsUnit_Update_Metadata[5] = new DSRESTParameterMetaData(
                  "", DSRESTParamDirection.ReturnValue, DBXDataTypes.BooleanType, "Boolean");
            }
            return TfOtr_ServerMethodsUnit_Update_Metadata;

        }

        public static class UpdateReturns
        {
            public String pErros;
            public boolean returnValue;

        }

        /**
         * The key value is sent as a string even for a numeric key, because slot 2 is declared as
         * a string. The call uses POST because pCampos is JSON.
         */
        public UpdateReturns Update(String ptabela, String pparametrochave, String pvalorchave, TJSONObject pcampos) throws DBXException
        {
            final DSRESTCommand cmd = getConnection().CreateCommand();
            cmd.setRequestType(DSHTTPRequestType.POST);
            cmd.setText("TfOtr_ServerMethodsUnit.Update");
            cmd.prepare(get_TfOtr_ServerMethodsUnit_Update_Metadata());
            cmd.getParameter(0).getValue().SetAsString(ptabela);
            cmd.getParameter(1).getValue().SetAsString(pparametrochave);
            cmd.getParameter(2).getValue().SetAsString(pvalorchave);
            cmd.getParameter(3).getValue().SetAsJSONValue(pcampos);
            getConnection().execute(cmd);
            UpdateReturns result = new UpdateReturns();
            result.pErros = cmd.getParameter(4).getValue().GetAsString();
            result.returnValue = cmd.getParameter(5).getValue().GetAsBoolean();
            return result;

        }

        /**
         * Five slots: the three key strings as inputs, pErros as output at 3, and the return value
         * at 4.
         */
        private DSRESTParameterMetaData[] get_TfOtr_ServerMethodsUnit_Delete_Metadata()
        {
            if (TfOtr_ServerMethodsUnit_Delete_Metadata == null)
            {
                TfOtr_ServerMethodsUnit_Delete_Metadata = new DSRESTParameterMetaData[5];
                TfOtr_ServerMethodsUnit_Delete_Metadata[0] = new DSRESTParameterMetaData(
                  "pTabela", DSRESTParamDirection.Input, DBXDataTypes.WideStringType, "string");
                TfOtr_ServerMethodsUnit_Delete_Metadata[1] = new DSRESTParameterMetaData(
                  "pParametroChave", DSRESTParamDirection.Input, DBXDataTypes.WideStringType, "string");
                TfOtr_ServerMethodsUnit_Delete_Metadata[2] = new DSRESTParameterMetaData(
                  "pValorChave", DSRESTParamDirection.Input, DBXDataTypes.WideStringType, "string");
                TfOtr_ServerMethodsUnit_Delete_Metadata[3] = new DSRESTParameterMetaData(
                  "pErros", DSRESTParamDirection.Output, DBXDataTypes.WideStringType, "string");
                TfOtr_ServerMethodsUnit_Delete_Metadata[4] = new DSRESTParameterMetaData(
                  "", DSRESTParamDirection.ReturnValue, DBXDataTypes.BooleanType, "Boolean");
            }
            return TfOtr_ServerMethodsUnit_Delete_Metadata;

        }

        public static class DeleteReturns
        {
            public String pErros;
            public boolean returnValue;

        }

        /**
         * With no JSON input, this removal goes by GET, unlike Insert and Update; all three
         * strings go into slots 0 to 2.
         */
        public DeleteReturns Delete(String ptabela, String pparametrochave, String pvalorchave) throws DBXException
        {
            final DSRESTCommand cmd = getConnection().CreateCommand();
            cmd.setRequestType(DSHTTPRequestType.GET);
            cmd.setText("TfOtr_ServerMethodsUnit.Delete");
            cmd.prepare(get_TfOtr_ServerMethodsUnit_Delete_Metadata());
            cmd.getParameter(0).getValue().SetAsString(ptabela);
            cmd.getParameter(1).getValue().SetAsString(pparametrochave);
            cmd.getParameter(2).getValue().SetAsString(pvalorchave);
            getConnection().execute(cmd);
            DeleteReturns result = new DeleteReturns();
            result.pErros = cmd.getParameter(3).getValue().GetAsString();
            result.returnValue = cmd.getParameter(4).getValue().GetAsBoolean();
            return result;

        }

        /**
         * pToken as input, the pResult array and pErros as outputs, and the Boolean return value.
         */
        private DSRESTParameterMetaData[] get_TfOtr_ServerMethodsUnit_GetTokenConfig_Metadata()
        {
            if (TfOtr_ServerMethodsUnit_GetTokenConfig_Metadata == null)
            {
                TfOtr_ServerMethodsUnit_GetTokenConfig_Metadata = new DSRESTParameterMetaData[4];
                TfOtr_ServerMethodsUnit_GetTokenConfig_Metadata[0] = new DSRESTParameterMetaData(
                  "pToken", DSRESTParamDirection.Input, DBXDataTypes.WideStringType, "string");
                TfOtr_ServerMethodsUnit_GetTokenConfig_Metadata[1] = new DSRESTParameterMetaData(
                  "pResult", DSRESTParamDirection.Output, DBXDataTypes.JsonValueType, "TJSONArray");
                TfOtr_ServerMethodsUnit_GetTokenConfig_Metadata[2] = new DSRESTParameterMetaData(
                  "pErros", DSRESTParamDirection.Output, DBXDataTypes.WideStringType, "string");
                TfOtr_ServerMethodsUnit_GetTokenConfig_Metadata[3] = new DSRESTParameterMetaData(
                  "", DSRESTParamDirection.ReturnValue, DBXDataTypes.BooleanType, "Boolean");
            }
            return TfOtr_ServerMethodsUnit_GetTokenConfig_Metadata;

        }

        public static class GetTokenConfigReturns
        {
            public TJSONArray pResult;
            public String pErros;
            public boolean returnValue;

        }

        /**
         * Sends the token string by GET and returns the configuration rows as a JSON array,
         * together with the error text and flag.
         */
        public GetTokenConfigReturns GetTokenConfig(String pToken) throws DBXException
        {
            final DSRESTCommand cmd = getConnection().CreateCommand();
            cmd.setRequestType(DSHTTPRequestType.GET);
            cmd.setText("TfOtr_ServerMethodsUnit.GetTokenConfig");
            cmd.prepare(get_TfOtr_ServerMethodsUnit_GetTokenConfig_Metadata());
            cmd.getParameter(0).getValue().SetAsString(pToken);
            getConnection().execute(cmd);
            GetTokenConfigReturns result = new GetTokenConfigReturns();
            result.pResult = (TJSONArray) cmd.getParameter(1).getValue().GetAsJSONValue();
            result.pErros = cmd.getParameter(2).getValue().GetAsString();
            result.returnValue = cmd.getParameter(3).getValue().GetAsBoolean();
            return result;

        }

        /**
         * Three slots, all coming back from the server: pBuildUltima (integer), pLink (string) and
         * the return value. There is no input.
         */
        private DSRESTParameterMetaData[] get_TfOtr_ServerMethodsUnit_Atualizacao_Metadata()
        {
            if (TfOtr_ServerMethodsUnit_Atualizacao_Metadata == null)
            {
                TfOtr_ServerMethodsUnit_Atualizacao_Metadata = new DSRESTParameterMetaData[3];
                TfOtr_ServerMethodsUnit_Atualizacao_Metadata[0] = new DSRESTParameterMetaData(
                  "pBuildUltima", DSRESTParamDirection.Output, DBXDataTypes.Int32Type, "Integer");
                TfOtr_ServerMethodsUnit_Atualizacao_Metadata[1] = new DSRESTParameterMetaData(
                  "pLink", DSRESTParamDirection.Output, DBXDataTypes.WideStringType, "string");
                TfOtr_ServerMethodsUnit_Atualizacao_Metadata[2] = new DSRESTParameterMetaData(
                  "", DSRESTParamDirection.ReturnValue, DBXDataTypes.BooleanType, "Boolean");
            }
            return TfOtr_ServerMethodsUnit_Atualizacao_Metadata;

        }

        /**
         * pBuildUltima is read from slot 0 as a Java int.
         */
        public static class AtualizacaoReturns
        {
            public int pBuildUltima;
            public String pLink;
            public boolean returnValue;

        }

        /**
         * The command text names AtualizacaoNew, not Atualizacao, so the remote method reached
         * differs from the Java name. The parameter layout used is the one built by the getter
         * above.
         */
        public AtualizacaoReturns Atualizacao() throws DBXException
        {
            final DSRESTCommand cmd = getConnection().CreateCommand();
            cmd.setRequestType(DSHTTPRequestType.GET);
            cmd.setText("TfOtr_ServerMethodsUnit.AtualizacaoNew");
            cmd.prepare(get_TfOtr_ServerMethodsUnit_Atualizacao_Metadata());
            getConnection().execute(cmd);
            AtualizacaoReturns result = new AtualizacaoReturns();
            // The outputs start at index 0 because the call has no inputs.
            result.pBuildUltima = cmd.getParameter(0).getValue().GetAsInt32();
            result.pLink = cmd.getParameter(1).getValue().GetAsString();
            result.returnValue = cmd.getParameter(2).getValue().GetAsBoolean();
            return result;

        }

        /**
         * Five slots: pSistemaID as input at 0, pBuildUltima, pLink and pVersao as outputs at 1 to
         * 3, and the return value at 4.
         */
        private DSRESTParameterMetaData[] get_TfOtr_ServerMethodsUnit_AtualizacaoDinamica_Metadata()
        {
            if (TfOtr_ServerMethodsUnit_AtualizacaoDinamica_Metadata == null)
            {
                TfOtr_ServerMethodsUnit_AtualizacaoDinamica_Metadata = new DSRESTParameterMetaData[5];
                TfOtr_ServerMethodsUnit_AtualizacaoDinamica_Metadata[0] = new DSRESTParameterMetaData(
                  "pSistemaID", DSRESTParamDirection.Input, DBXDataTypes.Int32Type, "Integer");
                TfOtr_ServerMethodsUnit_AtualizacaoDinamica_Metadata[1] = new DSRESTParameterMetaData(
                  "pBuildUltima", DSRESTParamDirection.Output, DBXDataTypes.Int32Type, "Integer");
                TfOtr_ServerMethodsUnit_AtualizacaoDinamica_Metadata[2] = new DSRESTParameterMetaData(
                  "pLink", DSRESTParamDirection.Output, DBXDataTypes.WideStringType, "string");
                TfOtr_ServerMethodsUnit_AtualizacaoDinamica_Metadata[3] = new DSRESTParameterMetaData(
                  "pVersao", DSRESTParamDirection.Output, DBXDataTypes.WideStringType, "string");
                TfOtr_ServerMethodsUnit_AtualizacaoDinamica_Metadata[4] = new DSRESTParameterMetaData(
                  "", DSRESTParamDirection.ReturnValue, DBXDataTypes.BooleanType, "Boolean");
            }
            return TfOtr_ServerMethodsUnit_AtualizacaoDinamica_Metadata;

        }

        /**
         * Adds a pVersao string next to the build number and link that Atualizacao returns.
         */
        public static class AtualizacaoDinamicaReturns
        {
            public int pBuildUltima;
            public String pLink;
            public String pVersao;
            public boolean returnValue;

        }

        /**
         * Like Atualizacao, but it takes a system id and sends its own method name. Every output
         * index is one higher because slot 0 holds the input.
         */
        public AtualizacaoDinamicaReturns AtualizacaoDinamica(int pSistemaID) throws DBXException
        {
            final DSRESTCommand cmd = getConnection().CreateCommand();
            cmd.setRequestType(DSHTTPRequestType.GET);
            cmd.setText("TfOtr_ServerMethodsUnit.AtualizacaoDinamica");
            cmd.prepare(get_TfOtr_ServerMethodsUnit_AtualizacaoDinamica_Metadata());
            cmd.getParameter(0).getValue().SetAsInt32(pSistemaID);
            getConnection().execute(cmd);
            AtualizacaoDinamicaReturns result = new AtualizacaoDinamicaReturns();
            result.pBuildUltima = cmd.getParameter(1).getValue().GetAsInt32();
            result.pLink = cmd.getParameter(2).getValue().GetAsString();
            result.pVersao = cmd.getParameter(3).getValue().GetAsString();
            result.returnValue = cmd.getParameter(4).getValue().GetAsBoolean();
            return result;

        }

        /**
         * Six slots: pSistemaID (Integer) and pDesenvolvimento (Boolean) as inputs, then
         * pBuildUltima, pLink and pVersao as outputs, and the return value at 5.
         */
        private DSRESTParameterMetaData[] get_TfOtr_ServerMethodsUnit_AtualizacaoAutomatica_Metadata()
        {
            if (TfOtr_ServerMethodsUnit_AtualizacaoAutomatica_Metadata == null)
            {
                TfOtr_ServerMethodsUnit_AtualizacaoAutomatica_Metadata = new DSRESTParameterMetaData[6];
                TfOtr_ServerMethodsUnit_AtualizacaoAutomatica_Metadata[0] = new DSRESTParameterMetaData(
                  "pSistemaID", DSRESTParamDirection.Input, DBXDataTypes.Int32Type, "Integer");
                TfOtr_ServerMethodsUnit_AtualizacaoAutomatica_Metadata[1] = new DSRESTParameterMetaData(
                  "pDesenvolvimento", DSRESTParamDirection.Input, DBXDataTypes.BooleanType, "Boolean");
                TfOtr_ServerMethodsUnit_AtualizacaoAutomatica_Metadata[2] = new DSRESTParameterMetaData(
                  "pBuildUltima", DSRESTParamDirection.Output, DBXDataTypes.Int32Type, "Integer");
                TfOtr_ServerMethodsUnit_AtualizacaoAutomatica_Metadata[3] = new DSRESTParameterMetaData(
                  "pLink", DSRESTParamDirection.Output, DBXDataTypes.WideStringType, "string");
                TfOtr_ServerMethodsUnit_AtualizacaoAutomatica_Metadata[4] = new DSRESTParameterMetaData(
                  "pVersao", DSRESTParamDirection.Output, DBXDataTypes.WideStringType, "string");
                TfOtr_ServerMethodsUnit_AtualizacaoAutomatica_Metadata[5] = new DSRESTParameterMetaData(
                  "", DSRESTParamDirection.ReturnValue, DBXDataTypes.BooleanType, "Boolean");
            }
            return TfOtr_ServerMethodsUnit_AtualizacaoAutomatica_Metadata;

        }

        /**
         * Holder filled by AtualizacaoAutomatica further down; it has the same four fields as
         * AtualizacaoDinamicaReturns.
         */
        public static class AtualizacaoAutomaticaReturns {
            public int pBuildUltima;
            public String pLink;
            public String pVersao;
            public boolean returnValue;
        }

        /**
         * Holder for CnsPedidoConferencia: pText gets the JSON array from slot 1, pErros slot 2
         * and returnValue slot 3.
         */
        public static class CnsPedidoConferenciaReturns {
            public String pErros;
            public TJSONArray pText;
            public boolean returnValue;
        }

        /**
         * Same shape as CnsPedidoConferenciaReturns, filled by the delivery variant of the
         * conference query.
         */
        public static class CnsPedidoConferenciaEntregaReturns {
            public String pErros;
            public TJSONArray pText;
            public boolean returnValue;
        }

        /**
         * Holder for CalculaPedido, which returns only error text and the flag.
         */
        public static class CalculaPedidoReturns {
            public String pErros;
            public boolean returnValue;
        }

        /**
         * Holder for CnsPedidoSeparacao; its three fields come from slots 1 to 3.
         */
        public static class CnsPedidoSeparacaoReturns {
            public String pErros;
            public TJSONArray pText;
            public boolean returnValue;
        }

        /**
         * Holder for six values read from slots 3 to 8 of RetornaConferencia: the conference
         * header object and its item array, the order object and its item array, the error text
         * and the result.
         */
        public static class RetornaConferenciaReturns {
            public TJSONObject pConferencia;
            public TJSONArray pConferenciaItem;
            public String pErros;
            public TJSONObject pPedido;
            public TJSONArray pPedidoItem;
            public boolean returnValue;
        }

        /**
         * Holder for RetornaSeparacao: the same layout as the conference holder, with the
         * separation header and items in place of the conference ones.
         */
        public static class RetornaSeparacaoReturns {
            public String pErros;
            public TJSONObject pPedido;
            public TJSONArray pPedidoItem;
            public TJSONObject pSeparacao;
            public TJSONArray pSeparacaoItem;
            public boolean returnValue;
        }

        /**
         * Delivery variant of RetornaConferenciaReturns, with identical fields filled from the
         * same slot positions.
         */
        public static class RetornaConferenciaEntregaReturns {
            public TJSONObject pConferencia;
            public TJSONArray pConferenciaItem;
            public String pErros;
            public TJSONObject pPedido;
            public TJSONArray pPedidoItem;
            public boolean returnValue;
        }

        /**
         * Holder for SetImagemLocal: error text from slot 1 and the result from slot 2.
         */
        public static class SetImagemLocalReturns {
            public String pErros;
            public boolean returnValue;
        }

        /**
         * pID is read as an int from output slot 1, between the document input and the error text.
         */
        public static class VerificaCadatroCNPFCPFReturns {
            public String pErros;
            public int pID;
            public boolean returnValue;
        }

        /**
         * Four slots in literal order: pCNPJCPF as input, pID and pErros as outputs, and the
         * return value last.
         */
        private DSRESTParameterMetaData[] get_TfOtr_ServerMethodsUnit_VerificaCadatroCNPFCPF_Metadata() {
            if (TfOtr_ServerMethodsUnit_VerificaCadatroCNPFCPF_Metadata == null) {
                TfOtr_ServerMethodsUnit_VerificaCadatroCNPFCPF_Metadata = new DSRESTParameterMetaData[] {
                    new DSRESTParameterMetaData("pCNPJCPF", 1, 26, "string"),
                    new DSRESTParameterMetaData("pID", 2, 6, "Integer"),
                    new DSRESTParameterMetaData("pErros", 2, 26, "string"),
                    new DSRESTParameterMetaData("", 4, 4, "Boolean") };
            }
            return TfOtr_ServerMethodsUnit_VerificaCadatroCNPFCPF_Metadata;
        }

        /**
         * pVersao fills slot 0 (declared pSistemaID, Integer) and pForcar fills slot 1 (declared
         * pDesenvolvimento, Boolean), under the command text AtualizacaoAutomaticaNew. The outputs
         * come from slots 2 to 5.
         */
        public AtualizacaoAutomaticaReturns AtualizacaoAutomatica(int pVersao, boolean pForcar) throws DBXException {
            DSRESTCommand commonCommand = getConnection().CreateCommand();
            commonCommand.setRequestType(DSHTTPRequestType.GET);
            commonCommand.setText("TfOtr_ServerMethodsUnit.AtualizacaoAutomaticaNew");
            commonCommand.prepare(get_TfOtr_ServerMethodsUnit_AtualizacaoAutomatica_Metadata());
            commonCommand.getParameter(0).getValue().SetAsInt32(pVersao);
            commonCommand.getParameter(1).getValue().SetAsBoolean(pForcar);
            getConnection().execute(commonCommand);
            AtualizacaoAutomaticaReturns output = new AtualizacaoAutomaticaReturns();
            output.pBuildUltima = commonCommand.getParameter(2).getValue().GetAsInt32();
            output.pLink = commonCommand.getParameter(3).getValue().GetAsString();
            output.pVersao = commonCommand.getParameter(4).getValue().GetAsString();
            // The return value sits at index 5, after the two inputs and three outputs.
            output.returnValue = commonCommand.getParameter(5).getValue().GetAsBoolean();
            return output;
        }

        private DSRESTParameterMetaData[] get_TfOtr_ServerMethodsUnit_CloseSession_Metadata() {
            // A single return slot and nothing else, so the Boolean sits at index 0.
            if (TfOtr_ServerMethodsUnit_CloseSession_Metadata == null) {
                TfOtr_ServerMethodsUnit_CloseSession_Metadata = new DSRESTParameterMetaData[] {
                    new DSRESTParameterMetaData("", 4, 4, "Boolean") };
            }
            return TfOtr_ServerMethodsUnit_CloseSession_Metadata;
        }

        /**
         * Returns the server's Boolean directly, with no holder and no error text.
         */
        public boolean CloseSession() throws DBXException {
            DSRESTCommand commonCommand = getConnection().CreateCommand();
            commonCommand.setRequestType(DSHTTPRequestType.GET);
            commonCommand.setText("TfOtr_ServerMethodsUnit.CloseSession");
            commonCommand.prepare(get_TfOtr_ServerMethodsUnit_CloseSession_Metadata());
            getConnection().execute(commonCommand);
            return commonCommand.getParameter(0).getValue().GetAsBoolean();
        }

        /**
         * Sends the document string by GET and fills the holder with pID from slot 1, pErros from
         * slot 2 and the result from slot 3.
         */
        public VerificaCadatroCNPFCPFReturns VerificaCadatroCNPFCPF(java.lang.String pCNPJCPF) throws DBXException {
            DSRESTCommand commonCommand = getConnection().CreateCommand();
            commonCommand.setRequestType(DSHTTPRequestType.GET);
            commonCommand.setText("TfOtr_ServerMethodsUnit.VerificaCadatroCNPFCPF");
            commonCommand.prepare(get_TfOtr_ServerMethodsUnit_VerificaCadatroCNPFCPF_Metadata());
            commonCommand.getParameter(0).getValue().SetAsString(pCNPJCPF);
            getConnection().execute(commonCommand);
            VerificaCadatroCNPFCPFReturns output = new VerificaCadatroCNPFCPFReturns();
            output.pID = commonCommand.getParameter(1).getValue().GetAsInt32();
            output.pErros = commonCommand.getParameter(2).getValue().GetAsString();
            output.returnValue = commonCommand.getParameter(3).getValue().GetAsBoolean();
            return output;
        }

        private DSRESTParameterMetaData[] get_TfOtr_ServerMethodsUnit_CalculaPedido_Metadata() {
            // pPedidoID as input, pErros as output, and the Boolean return value: three slots.
            if (TfOtr_ServerMethodsUnit_CalculaPedido_Metadata == null) {
                TfOtr_ServerMethodsUnit_CalculaPedido_Metadata = new DSRESTParameterMetaData[] {
                    new DSRESTParameterMetaData("pPedidoID", 1, 6, "Integer"),
                    new DSRESTParameterMetaData("pErros", 2, 26, "string"),
                    new DSRESTParameterMetaData("", 4, 4, "Boolean") };
            }
            return TfOtr_ServerMethodsUnit_CalculaPedido_Metadata;
        }

        /**
         * Starts the remote calculation for one order id. Only the error text and the flag come
         * back, so any computed values must be fetched with another call.
         */
        public CalculaPedidoReturns CalculaPedido(int pPedidoID) throws DBXException {
            DSRESTCommand commonCommand = getConnection().CreateCommand();
            commonCommand.setRequestType(DSHTTPRequestType.GET);
            commonCommand.setText("TfOtr_ServerMethodsUnit.CalculaPedido");
            commonCommand.prepare(get_TfOtr_ServerMethodsUnit_CalculaPedido_Metadata());
            commonCommand.getParameter(0).getValue().SetAsInt32(pPedidoID);
            getConnection().execute(commonCommand);
            CalculaPedidoReturns output = new CalculaPedidoReturns();
            output.pErros = commonCommand.getParameter(1).getValue().GetAsString();
            output.returnValue = commonCommand.getParameter(2).getValue().GetAsBoolean();
            return output;
        }

        private DSRESTParameterMetaData[] get_TfOtr_ServerMethodsUnit_SetImagemLocal_Metadata() {
            // The input pLocal is declared Boolean and is written with SetAsBoolean.
            if (TfOtr_ServerMethodsUnit_SetImagemLocal_Metadata == null) {
                TfOtr_ServerMethodsUnit_SetImagemLocal_Metadata = new DSRESTParameterMetaData[] {
                    new DSRESTParameterMetaData("pLocal", 1, 4, "Boolean"),
                    new DSRESTParameterMetaData("pErros", 2, 26, "string"),
                    new DSRESTParameterMetaData("", 4, 4, "Boolean") };
            }
            return TfOtr_ServerMethodsUnit_SetImagemLocal_Metadata;
        }

        /**
         * GET with a single boolean input; the outputs sit at the same positions as in
         * CalculaPedido.
         */
        public SetImagemLocalReturns SetImagemLocal(boolean pLocal) throws DBXException {
            DSRESTCommand commonCommand = getConnection().CreateCommand();
            commonCommand.setRequestType(DSHTTPRequestType.GET);
            commonCommand.setText("TfOtr_ServerMethodsUnit.SetImagemLocal");
            commonCommand.prepare(get_TfOtr_ServerMethodsUnit_SetImagemLocal_Metadata());
            commonCommand.getParameter(0).getValue().SetAsBoolean(pLocal);
            getConnection().execute(commonCommand);
            SetImagemLocalReturns output = new SetImagemLocalReturns();
            output.pErros = commonCommand.getParameter(1).getValue().GetAsString();
            output.returnValue = commonCommand.getParameter(2).getValue().GetAsBoolean();
            return output;
        }

        private DSRESTParameterMetaData[] get_TfOtr_ServerMethodsUnit_CnsPedidoSeparacao_Metadata() {
            // pCampos as object input, the pText array and pErros as outputs, and the return
            // value.
            if (TfOtr_ServerMethodsUnit_CnsPedidoSeparacao_Metadata == null) {
                TfOtr_ServerMethodsUnit_CnsPedidoSeparacao_Metadata = new DSRESTParameterMetaData[] {
                    new DSRESTParameterMetaData("pCampos", 1, 37, "TJSONObject"),
                    new DSRESTParameterMetaData("pText", 2, 37, "TJSONArray"),
                    new DSRESTParameterMetaData("pErros", 2, 26, "string"),
                    new DSRESTParameterMetaData("", 4, 4, "Boolean") };
            }
            return TfOtr_ServerMethodsUnit_CnsPedidoSeparacao_Metadata;
        }

        /**
         * Uses POST because pCampos is a JSON object; the result array is read from slot 1 into
         * pText.
         */
        public CnsPedidoSeparacaoReturns CnsPedidoSeparacao(com.lanronia.javaandroid.TJSONObject pCampos) throws DBXException {
            DSRESTCommand commonCommand = getConnection().CreateCommand();
            commonCommand.setRequestType(DSHTTPRequestType.POST);
            commonCommand.setText("TfOtr_ServerMethodsUnit.CnsPedidoSeparacao");
            commonCommand.prepare(get_TfOtr_ServerMethodsUnit_CnsPedidoSeparacao_Metadata());
            commonCommand.getParameter(0).getValue().SetAsJSONValue(pCampos);
            getConnection().execute(commonCommand);
            CnsPedidoSeparacaoReturns output = new CnsPedidoSeparacaoReturns();
            output.pText = (com.lanronia.javaandroid.TJSONArray)commonCommand.getParameter(1).getValue().GetAsJSONValue();
            output.pErros = commonCommand.getParameter(2).getValue().GetAsString();
            output.returnValue = commonCommand.getParameter(3).getValue().GetAsBoolean();
            return output;
        }

        private DSRESTParameterMetaData[] get_TfOtr_ServerMethodsUnit_RetornaSeparacao_Metadata() {
            // Nine slots: three integer ids as inputs (0 to 2), four JSON outputs (3 to 6), pErros
            // at 7 and the return value at 8.
            if (TfOtr_ServerMethodsUnit_RetornaSeparacao_Metadata == null) {
                TfOtr_ServerMethodsUnit_RetornaSeparacao_Metadata = new DSRESTParameterMetaData[] {
                    new DSRESTParameterMetaData("pSeparacaoID", 1, 6, "Integer"),
                    new DSRESTParameterMetaData("pPedidoID", 1, 6, "Integer"),
                    new DSRESTParameterMetaData("pUsuarioID", 1, 6, "Integer"),
                    new DSRESTParameterMetaData("pSeparacao", 2, 37, "TJSONObject"),
                    new DSRESTParameterMetaData("pSeparacaoItem", 2, 37, "TJSONArray"),
                    new DSRESTParameterMetaData("pPedido", 2, 37, "TJSONObject"),
                    new DSRESTParameterMetaData("pPedidoItem", 2, 37, "TJSONArray"),
                    new DSRESTParameterMetaData("pErros", 2, 26, "string"),
                    new DSRESTParameterMetaData("", 4, 4, "Boolean") };
            }
            return TfOtr_ServerMethodsUnit_RetornaSeparacao_Metadata;
        }

        /**
         * GET with three ids. The casts alternate: object at slot 3, array at 4, object at 5,
         * array at 6. Swapping two of these indices would make a cast throw whenever the two JSON
         * values differ in kind.
         */
        public RetornaSeparacaoReturns RetornaSeparacao(int pSeparacaoID, int pPedidoID, int pUsuarioID) throws DBXException {
            DSRESTCommand commonCommand = getConnection().CreateCommand();
            commonCommand.setRequestType(DSHTTPRequestType.GET);
            commonCommand.setText("TfOtr_ServerMethodsUnit.RetornaSeparacao");
            commonCommand.prepare(get_TfOtr_ServerMethodsUnit_RetornaSeparacao_Metadata());
            commonCommand.getParameter(0).getValue().SetAsInt32(pSeparacaoID);
            commonCommand.getParameter(1).getValue().SetAsInt32(pPedidoID);
            commonCommand.getParameter(2).getValue().SetAsInt32(pUsuarioID);
            getConnection().execute(commonCommand);
            RetornaSeparacaoReturns output = new RetornaSeparacaoReturns();
            output.pSeparacao = (com.lanronia.javaandroid.TJSONObject)commonCommand.getParameter(3).getValue().GetAsJSONValue();
            output.pSeparacaoItem = (com.lanronia.javaandroid.TJSONArray)commonCommand.getParameter(4).getValue().GetAsJSONValue();
            output.pPedido = (com.lanronia.javaandroid.TJSONObject)commonCommand.getParameter(5).getValue().GetAsJSONValue();
            output.pPedidoItem = (com.lanronia.javaandroid.TJSONArray)commonCommand.getParameter(6).getValue().GetAsJSONValue();
            output.pErros = commonCommand.getParameter(7).getValue().GetAsString();
            output.returnValue = commonCommand.getParameter(8).getValue().GetAsBoolean();
            return output;
        }

        private DSRESTParameterMetaData[] get_TfOtr_ServerMethodsUnit_CnsPedidoConferencia_Metadata() {
            // Same four-slot layout as the separation query: pCampos object in, pText array and
            // pErros out, and the return value.
            if (TfOtr_ServerMethodsUnit_CnsPedidoConferencia_Metadata == null) {
                TfOtr_ServerMethodsUnit_CnsPedidoConferencia_Metadata = new DSRESTParameterMetaData[] {
                    new DSRESTParameterMetaData("pCampos", 1, 37, "TJSONObject"),
                    new DSRESTParameterMetaData("pText", 2, 37, "TJSONArray"),
                    new DSRESTParameterMetaData("pErros", 2, 26, "string"),
                    new DSRESTParameterMetaData("", 4, 4, "Boolean") };
            }
            return TfOtr_ServerMethodsUnit_CnsPedidoConferencia_Metadata;
        }

        /**
         * The conference counterpart of CnsPedidoSeparacao: POST with an object, and the array
         * result read from slot 1.
         */
        public CnsPedidoConferenciaReturns CnsPedidoConferencia(com.lanronia.javaandroid.TJSONObject pCampos) throws DBXException {
            DSRESTCommand commonCommand = getConnection().CreateCommand();
            commonCommand.setRequestType(DSHTTPRequestType.POST);
            commonCommand.setText("TfOtr_ServerMethodsUnit.CnsPedidoConferencia");
            commonCommand.prepare(get_TfOtr_ServerMethodsUnit_CnsPedidoConferencia_Metadata());
            commonCommand.getParameter(0).getValue().SetAsJSONValue(pCampos);
            getConnection().execute(commonCommand);
            CnsPedidoConferenciaReturns output = new CnsPedidoConferenciaReturns();
            output.pText = (com.lanronia.javaandroid.TJSONArray)commonCommand.getParameter(1).getValue().GetAsJSONValue();
            output.pErros = commonCommand.getParameter(2).getValue().GetAsString();
            output.returnValue = commonCommand.getParameter(3).getValue().GetAsBoolean();
            return output;
        }

        private DSRESTParameterMetaData[] get_TfOtr_ServerMethodsUnit_RetornaConferencia_Metadata() {
            // Nine slots in the same order as RetornaSeparacao, with the conference header and
            // items in slots 3 and 4.
            if (TfOtr_ServerMethodsUnit_RetornaConferencia_Metadata == null) {
                TfOtr_ServerMethodsUnit_RetornaConferencia_Metadata = new DSRESTParameterMetaData[] {
                    new DSRESTParameterMetaData("pConferenciaID", 1, 6, "Integer"),
                    new DSRESTParameterMetaData("pPedidoID", 1, 6, "Integer"),
                    new DSRESTParameterMetaData("pUsuarioID", 1, 6, "Integer"),
                    new DSRESTParameterMetaData("pConferencia", 2, 37, "TJSONObject"),
                    new DSRESTParameterMetaData("pConferenciaItem", 2, 37, "TJSONArray"),
                    new DSRESTParameterMetaData("pPedido", 2, 37, "TJSONObject"),
                    new DSRESTParameterMetaData("pPedidoItem", 2, 37, "TJSONArray"),
                    new DSRESTParameterMetaData("pErros", 2, 26, "string"),
                    new DSRESTParameterMetaData("", 4, 4, "Boolean") };
            }
            return TfOtr_ServerMethodsUnit_RetornaConferencia_Metadata;
        }

        /**
         * Uses the ids for conference, order and user in slots 0 to 2. Each JSON output is cast to
         * the kind its metadata declares, and the error text and flag come last.
         */
        public RetornaConferenciaReturns RetornaConferencia(int pConferenciaID, int pPedidoID, int pUsuarioID) throws DBXException {
            DSRESTCommand commonCommand = getConnection().CreateCommand();
            commonCommand.setRequestType(DSHTTPRequestType.GET);
            commonCommand.setText("TfOtr_ServerMethodsUnit.RetornaConferencia");
            commonCommand.prepare(get_TfOtr_ServerMethodsUnit_RetornaConferencia_Metadata());
            commonCommand.getParameter(0).getValue().SetAsInt32(pConferenciaID);
            commonCommand.getParameter(1).getValue().SetAsInt32(pPedidoID);
            commonCommand.getParameter(2).getValue().SetAsInt32(pUsuarioID);
            getConnection().execute(commonCommand);
            RetornaConferenciaReturns output = new RetornaConferenciaReturns();
            output.pConferencia = (com.lanronia.javaandroid.TJSONObject)commonCommand.getParameter(3).getValue().GetAsJSONValue();
            output.pConferenciaItem = (com.lanronia.javaandroid.TJSONArray)commonCommand.getParameter(4).getValue().GetAsJSONValue();
            output.pPedido = (com.lanronia.javaandroid.TJSONObject)commonCommand.getParameter(5).getValue().GetAsJSONValue();
            output.pPedidoItem = (com.lanronia.javaandroid.TJSONArray)commonCommand.getParameter(6).getValue().GetAsJSONValue();
            output.pErros = commonCommand.getParameter(7).getValue().GetAsString();
            output.returnValue = commonCommand.getParameter(8).getValue().GetAsBoolean();
            return output;
        }

        private DSRESTParameterMetaData[] get_TfOtr_ServerMethodsUnit_CnsPedidoConferenciaEntrega_Metadata() {
            // Same layout as the other order queries that take a pCampos object.
            if (TfOtr_ServerMethodsUnit_CnsPedidoConferenciaEntrega_Metadata == null) {
                TfOtr_ServerMethodsUnit_CnsPedidoConferenciaEntrega_Metadata = new DSRESTParameterMetaData[] {
                    new DSRESTParameterMetaData("pCampos", 1, 37, "TJSONObject"),
                    new DSRESTParameterMetaData("pText", 2, 37, "TJSONArray"),
                    new DSRESTParameterMetaData("pErros", 2, 26, "string"),
                    new DSRESTParameterMetaData("", 4, 4, "Boolean") };
            }
            return TfOtr_ServerMethodsUnit_CnsPedidoConferenciaEntrega_Metadata;
        }

        /**
         * The delivery conference query; apart from the command text it matches
         * CnsPedidoConferencia step for step.
         */
        public CnsPedidoConferenciaEntregaReturns CnsPedidoConferenciaEntrega(com.lanronia.javaandroid.TJSONObject pCampos) throws DBXException {
            DSRESTCommand commonCommand = getConnection().CreateCommand();
            commonCommand.setRequestType(DSHTTPRequestType.POST);
            commonCommand.setText("TfOtr_ServerMethodsUnit.CnsPedidoConferenciaEntrega");
            commonCommand.prepare(get_TfOtr_ServerMethodsUnit_CnsPedidoConferenciaEntrega_Metadata());
            commonCommand.getParameter(0).getValue().SetAsJSONValue(pCampos);
            getConnection().execute(commonCommand);
            CnsPedidoConferenciaEntregaReturns output = new CnsPedidoConferenciaEntregaReturns();
            output.pText = (com.lanronia.javaandroid.TJSONArray)commonCommand.getParameter(1).getValue().GetAsJSONValue();
            output.pErros = commonCommand.getParameter(2).getValue().GetAsString();
            output.returnValue = commonCommand.getParameter(3).getValue().GetAsBoolean();
            return output;
        }

        private DSRESTParameterMetaData[] get_TfOtr_ServerMethodsUnit_RetornaConferenciaEntrega_Metadata() {
            // The same nine slots as RetornaConferencia, kept in a separate field for the delivery
            // variant.
            if (TfOtr_ServerMethodsUnit_RetornaConferenciaEntrega_Metadata == null) {
                TfOtr_ServerMethodsUnit_RetornaConferenciaEntrega_Metadata = new DSRESTParameterMetaData[] {
                    new DSRESTParameterMetaData("pConferenciaID", 1, 6, "Integer"),
                    new DSRESTParameterMetaData("pPedidoID", 1, 6, "Integer"),
                    new DSRESTParameterMetaData("pUsuarioID", 1, 6, "Integer"),
                    new DSRESTParameterMetaData("pConferencia", 2, 37, "TJSONObject"),
                    new DSRESTParameterMetaData("pConferenciaItem", 2, 37, "TJSONArray"),
                    new DSRESTParameterMetaData("pPedido", 2, 37, "TJSONObject"),
                    new DSRESTParameterMetaData("pPedidoItem", 2, 37, "TJSONArray"),
                    new DSRESTParameterMetaData("pErros", 2, 26, "string"),
                    new DSRESTParameterMetaData("", 4, 4, "Boolean") };
            }
            return TfOtr_ServerMethodsUnit_RetornaConferenciaEntrega_Metadata;
        }

        /**
         * Reads four JSON outputs from slots 3 to 6, then the error text from 7 and the result
         * from 8, the same as RetornaConferencia.
         */
        public RetornaConferenciaEntregaReturns RetornaConferenciaEntrega(int pConferenciaID, int pPedidoID, int pUsuarioID) throws DBXException {
            DSRESTCommand commonCommand = getConnection().CreateCommand();
            commonCommand.setRequestType(DSHTTPRequestType.GET);
            commonCommand.setText("TfOtr_ServerMethodsUnit.RetornaConferenciaEntrega");
            commonCommand.prepare(get_TfOtr_ServerMethodsUnit_RetornaConferenciaEntrega_Metadata());
            commonCommand.getParameter(0).getValue().SetAsInt32(pConferenciaID);
            commonCommand.getParameter(1).getValue().SetAsInt32(pPedidoID);
            commonCommand.getParameter(2).getValue().SetAsInt32(pUsuarioID);
            getConnection().execute(commonCommand);
            RetornaConferenciaEntregaReturns output = new RetornaConferenciaEntregaReturns();
            output.pConferencia = (com.lanronia.javaandroid.TJSONObject)commonCommand.getParameter(3).getValue().GetAsJSONValue();
            output.pConferenciaItem = (com.lanronia.javaandroid.TJSONArray)commonCommand.getParameter(4).getValue().GetAsJSONValue();
            output.pPedido = (com.lanronia.javaandroid.TJSONObject)commonCommand.getParameter(5).getValue().GetAsJSONValue();
            output.pPedidoItem = (com.lanronia.javaandroid.TJSONArray)commonCommand.getParameter(6).getValue().GetAsJSONValue();
            output.pErros = commonCommand.getParameter(7).getValue().GetAsString();
            output.returnValue = commonCommand.getParameter(8).getValue().GetAsBoolean();
            return output;
        }

        /**
         * Holder for CnsPedidoControleEntrega: the pText array, error text and result.
         */
        public static class CnsPedidoControleEntregaReturns {
            public TJSONArray pText;
            public String pErros;
            public boolean returnValue;
        }

        private DSRESTParameterMetaData[] get_TfOtr_ServerMethodsUnit_CnsPedidoControleEntrega_Metadata() {
            // pCampos object as input, pText array and pErros as outputs, and the return value.
            if (TfOtr_ServerMethodsUnit_CnsPedidoControleEntrega_Metadata == null) {
                TfOtr_ServerMethodsUnit_CnsPedidoControleEntrega_Metadata = new DSRESTParameterMetaData[] {
                   new DSRESTParameterMetaData("pCampos", 1, 37, "TJSONObject"),
                   new DSRESTParameterMetaData("pText", 2, 37, "TJSONArray"),
                   new DSRESTParameterMetaData("pErros", 2, 26, "string"),
                   new DSRESTParameterMetaData("", 4, 4, "Boolean")
                };
            }
            return TfOtr_ServerMethodsUnit_CnsPedidoControleEntrega_Metadata;
        }

        /**
         * The fully qualified return type names the same nested class that the simple name would
         * inside this class.
         */
        public com.lanronia.javaandroid.DSProxy.TfOtr_ServerMethodsUnit.CnsPedidoControleEntregaReturns CnsPedidoControleEntrega(TJSONObject pCampos) throws DBXException {
            DSRESTCommand cmd = getConnection().CreateCommand();
            cmd.setRequestType(DSHTTPRequestType.POST);
            cmd.setText("TfOtr_ServerMethodsUnit.CnsPedidoControleEntrega");
            cmd.prepare(get_TfOtr_ServerMethodsUnit_CnsPedidoControleEntrega_Metadata());

            cmd.getParameter(0).getValue().SetAsJSONValue(pCampos);

            getConnection().execute(cmd);
            com.lanronia.javaandroid.DSProxy.TfOtr_ServerMethodsUnit.CnsPedidoControleEntregaReturns ret = new com.lanronia.javaandroid.DSProxy.TfOtr_ServerMethodsUnit.CnsPedidoControleEntregaReturns();
            // The array output comes from slot 1, right after the single input.
            ret.pText = (TJSONArray) cmd.getParameter(1).getValue().GetAsJSONValue();
            ret.pErros = cmd.getParameter(2).getValue().GetAsString();
            ret.returnValue = cmd.getParameter(3).getValue().GetAsBoolean();
            return ret;
        }

        /**
         * Holder for GerarPedidoEnvio: only error text and the result.
         */
        public static class GerarPedidoEnvioReturns {
            public String pErros;
            public boolean returnValue;
        }

        private DSRESTParameterMetaData[] get_TfOtr_ServerMethodsUnit_GerarPedidoEnvio_Metadata() {
            // Three slots: pCampos object as input, pErros as output, and the return value.
            if (TfOtr_ServerMethodsUnit_GerarPedidoEnvio_Metadata == null) {
                TfOtr_ServerMethodsUnit_GerarPedidoEnvio_Metadata = new DSRESTParameterMetaData[] {
                   new DSRESTParameterMetaData("pCampos", 1, 37, "TJSONObject"),
                   new DSRESTParameterMetaData("pErros", 2, 26, "string"),
                   new DSRESTParameterMetaData("", 4, 4, "Boolean")
                };
            }
            return TfOtr_ServerMethodsUnit_GerarPedidoEnvio_Metadata;
        }

        /**
         * Sends the fields object by POST. No created record or id comes back, only the error text
         * and the flag.
         */
        public com.lanronia.javaandroid.DSProxy.TfOtr_ServerMethodsUnit.GerarPedidoEnvioReturns GerarPedidoEnvio(TJSONObject pCampos) throws DBXException {
            DSRESTCommand cmd = getConnection().CreateCommand();
            cmd.setRequestType(DSHTTPRequestType.POST);
            cmd.setText("TfOtr_ServerMethodsUnit.GerarPedidoEnvio");
            cmd.prepare(get_TfOtr_ServerMethodsUnit_GerarPedidoEnvio_Metadata());

            cmd.getParameter(0).getValue().SetAsJSONValue(pCampos);

            getConnection().execute(cmd);
            com.lanronia.javaandroid.DSProxy.TfOtr_ServerMethodsUnit.GerarPedidoEnvioReturns ret = new com.lanronia.javaandroid.DSProxy.TfOtr_ServerMethodsUnit.GerarPedidoEnvioReturns();
            ret.pErros = cmd.getParameter(1).getValue().GetAsString();
            ret.returnValue = cmd.getParameter(2).getValue().GetAsBoolean();
            return ret;
        }

        /**
         * Holder for GerarPedidoEntrega, the same shape as GerarPedidoEnvioReturns.
         */
        public static class GerarPedidoEntregaReturns {
            public String pErros;
            public boolean returnValue;
        }

        private DSRESTParameterMetaData[] get_TfOtr_ServerMethodsUnit_GerarPedidoEntrega_Metadata() {
            // The same three slots as GerarPedidoEnvio, in a separate field.
            if (TfOtr_ServerMethodsUnit_GerarPedidoEntrega_Metadata == null) {
                TfOtr_ServerMethodsUnit_GerarPedidoEntrega_Metadata = new DSRESTParameterMetaData[] {
                   new DSRESTParameterMetaData("pCampos", 1, 37, "TJSONObject"),
                   new DSRESTParameterMetaData("pErros", 2, 26, "string"),
                   new DSRESTParameterMetaData("", 4, 4, "Boolean")
                };
            }
            return TfOtr_ServerMethodsUnit_GerarPedidoEntrega_Metadata;
        }

        /**
         * Matches GerarPedidoEnvio except for the command text.
         */
        public com.lanronia.javaandroid.DSProxy.TfOtr_ServerMethodsUnit.GerarPedidoEntregaReturns GerarPedidoEntrega(TJSONObject pCampos) throws DBXException {
            DSRESTCommand cmd = getConnection().CreateCommand();
            cmd.setRequestType(DSHTTPRequestType.POST);
            cmd.setText("TfOtr_ServerMethodsUnit.GerarPedidoEntrega");
            cmd.prepare(get_TfOtr_ServerMethodsUnit_GerarPedidoEntrega_Metadata());

            cmd.getParameter(0).getValue().SetAsJSONValue(pCampos);

            getConnection().execute(cmd);
            com.lanronia.javaandroid.DSProxy.TfOtr_ServerMethodsUnit.GerarPedidoEntregaReturns ret = new com.lanronia.javaandroid.DSProxy.TfOtr_ServerMethodsUnit.GerarPedidoEntregaReturns();
            ret.pErros = cmd.getParameter(1).getValue().GetAsString();
            ret.returnValue = cmd.getParameter(2).getValue().GetAsBoolean();
            return ret;
        }

        /**
         * Holder for VerificarEntrega: error text and result only.
         */
        public static class VerificarEntregaReturns {
            public String pErros;
            public boolean returnValue;
        }

        private DSRESTParameterMetaData[] get_TfOtr_ServerMethodsUnit_VerificarEntrega_Metadata() {
            // Six slots: pPedidoID, pEmpresaID and pTipoEntregaTipo as integers, pEnviando as
            // Boolean, then pErros and the return value.
            if (TfOtr_ServerMethodsUnit_VerificarEntrega_Metadata == null) {
                TfOtr_ServerMethodsUnit_VerificarEntrega_Metadata = new DSRESTParameterMetaData[] {
                   new DSRESTParameterMetaData("pPedidoID", 1, 6, "Integer"),
                   new DSRESTParameterMetaData("pEmpresaID", 1, 6, "Integer"),
                   new DSRESTParameterMetaData("pTipoEntregaTipo", 1, 6, "Integer"),
                   new DSRESTParameterMetaData("pEnviando", 1, 4, "Boolean"),
                   new DSRESTParameterMetaData("pErros", 2, 26, "string"),
                   new DSRESTParameterMetaData("", 4, 4, "Boolean")
                };
            }
            return TfOtr_ServerMethodsUnit_VerificarEntrega_Metadata;
        }

        /**
         * GET with four scalars. pEnviando is a Java boolean here, written with SetAsBoolean into
         * the slot declared Boolean.
         */
        public com.lanronia.javaandroid.DSProxy.TfOtr_ServerMethodsUnit.VerificarEntregaReturns VerificarEntrega(int pPedidoID, int pEmpresaID, int pTipoEntregaTipo, boolean pEnviando) throws DBXException {
            DSRESTCommand cmd = getConnection().CreateCommand();
            cmd.setRequestType(DSHTTPRequestType.GET);
            cmd.setText("TfOtr_ServerMethodsUnit.VerificarEntrega");
            cmd.prepare(get_TfOtr_ServerMethodsUnit_VerificarEntrega_Metadata());

            cmd.getParameter(0).getValue().SetAsInt32(pPedidoID);
            cmd.getParameter(1).getValue().SetAsInt32(pEmpresaID);
            cmd.getParameter(2).getValue().SetAsInt32(pTipoEntregaTipo);
            cmd.getParameter(3).getValue().SetAsBoolean(pEnviando);

            getConnection().execute(cmd);
            com.lanronia.javaandroid.DSProxy.TfOtr_ServerMethodsUnit.VerificarEntregaReturns ret = new com.lanronia.javaandroid.DSProxy.TfOtr_ServerMethodsUnit.VerificarEntregaReturns();
            ret.pErros = cmd.getParameter(4).getValue().GetAsString();
            // Index 5, after the four inputs and the error slot.
            ret.returnValue = cmd.getParameter(5).getValue().GetAsBoolean();
            return ret;
        }

        /**
         * Holder for the batch check: the accepted and rejected orders as two JSON arrays, plus
         * error text and result.
         */
        public static class VerificarEntregaArrayReturns {
            public TJSONArray pPedidosCorretos;
            public TJSONArray pPedidosIncorretos;
            public String pErros;
            public boolean returnValue;
        }

        private DSRESTParameterMetaData[] get_TfOtr_ServerMethodsUnit_VerificarEntregaArray_Metadata() {
            // Eight slots: pPedidos array, pEmpresaID, pTipoEntregaTipo and pEnviando as inputs
            // (pEnviando declared Integer here), two array outputs, pErros, and the return value.
            if (TfOtr_ServerMethodsUnit_VerificarEntregaArray_Metadata == null) {
                TfOtr_ServerMethodsUnit_VerificarEntregaArray_Metadata = new DSRESTParameterMetaData[] {
                   new DSRESTParameterMetaData("pPedidos", 1, 37, "TJSONArray"),
                   new DSRESTParameterMetaData("pEmpresaID", 1, 6, "Integer"),
                   new DSRESTParameterMetaData("pTipoEntregaTipo", 1, 6, "Integer"),
                   new DSRESTParameterMetaData("pEnviando", 1, 6, "Integer"),
                   new DSRESTParameterMetaData("pPedidosCorretos", 2, 37, "TJSONArray"),
                   new DSRESTParameterMetaData("pPedidosIncorretos", 2, 37, "TJSONArray"),
                   new DSRESTParameterMetaData("pErros", 2, 26, "string"),
                   new DSRESTParameterMetaData("", 4, 4, "Boolean")
                };
            }
            return TfOtr_ServerMethodsUnit_VerificarEntregaArray_Metadata;
        }

        /**
         * POST because of the pPedidos array. pEnviando is an int sent with SetAsInt32, unlike the
         * boolean in VerificarEntrega.
         */
        public com.lanronia.javaandroid.DSProxy.TfOtr_ServerMethodsUnit.VerificarEntregaArrayReturns VerificarEntregaArray(TJSONArray pPedidos, int pEmpresaID, int pTipoEntregaTipo, int pEnviando) throws DBXException {
            DSRESTCommand cmd = getConnection().CreateCommand();
            cmd.setRequestType(DSHTTPRequestType.POST);
            cmd.setText("TfOtr_ServerMethodsUnit.VerificarEntregaArray");
            cmd.prepare(get_TfOtr_ServerMethodsUnit_VerificarEntregaArray_Metadata());

            cmd.getParameter(0).getValue().SetAsJSONValue(pPedidos);
            cmd.getParameter(1).getValue().SetAsInt32(pEmpresaID);
            cmd.getParameter(2).getValue().SetAsInt32(pTipoEntregaTipo);
            cmd.getParameter(3).getValue().SetAsInt32(pEnviando);

            getConnection().execute(cmd);
            com.lanronia.javaandroid.DSProxy.TfOtr_ServerMethodsUnit.VerificarEntregaArrayReturns ret = new com.lanronia.javaandroid.DSProxy.TfOtr_ServerMethodsUnit.VerificarEntregaArrayReturns();
            // pPedidosCorretos comes from slot 4 and pPedidosIncorretos from slot 5; reversing the
            // two indices would silently swap the lists.
            ret.pPedidosCorretos = (TJSONArray) cmd.getParameter(4).getValue().GetAsJSONValue();
            ret.pPedidosIncorretos = (TJSONArray) cmd.getParameter(5).getValue().GetAsJSONValue();
            ret.pErros = cmd.getParameter(6).getValue().GetAsString();
            ret.returnValue = cmd.getParameter(7).getValue().GetAsBoolean();
            return ret;
        }

        /**
         * Holder for RetornaDadosEntregas: the records array, error text and result.
         */
        public static class RetornaDadosEntregasReturns {
            public TJSONArray pRegistros;
            public String pErros;
            public boolean returnValue;
        }

        private DSRESTParameterMetaData[] get_TfOtr_ServerMethodsUnit_RetornaDadosEntregas_Metadata() {
            // The input named pPedidoID is declared as a JSON array, not an integer, so it carries
            // a list.
            if (TfOtr_ServerMethodsUnit_RetornaDadosEntregas_Metadata == null) {
                TfOtr_ServerMethodsUnit_RetornaDadosEntregas_Metadata = new DSRESTParameterMetaData[] {
                   new DSRESTParameterMetaData("pPedidoID", 1, 37, "TJSONArray"),
                   new DSRESTParameterMetaData("pRegistros", 2, 37, "TJSONArray"),
                   new DSRESTParameterMetaData("pErros", 2, 26, "string"),
                   new DSRESTParameterMetaData("", 4, 4, "Boolean")
                };
            }
            return TfOtr_ServerMethodsUnit_RetornaDadosEntregas_Metadata;
        }

        /**
         * Sends that array by POST and reads the records array from slot 1.
         */
        public com.lanronia.javaandroid.DSProxy.TfOtr_ServerMethodsUnit.RetornaDadosEntregasReturns RetornaDadosEntregas(TJSONArray pPedidoID) throws DBXException {
            DSRESTCommand cmd = getConnection().CreateCommand();
            cmd.setRequestType(DSHTTPRequestType.POST);
            cmd.setText("TfOtr_ServerMethodsUnit.RetornaDadosEntregas");
            cmd.prepare(get_TfOtr_ServerMethodsUnit_RetornaDadosEntregas_Metadata());

            cmd.getParameter(0).getValue().SetAsJSONValue(pPedidoID);

            getConnection().execute(cmd);
            com.lanronia.javaandroid.DSProxy.TfOtr_ServerMethodsUnit.RetornaDadosEntregasReturns ret = new com.lanronia.javaandroid.DSProxy.TfOtr_ServerMethodsUnit.RetornaDadosEntregasReturns();
            ret.pRegistros = (TJSONArray) cmd.getParameter(1).getValue().GetAsJSONValue();
            ret.pErros = cmd.getParameter(2).getValue().GetAsString();
            ret.returnValue = cmd.getParameter(3).getValue().GetAsBoolean();
            return ret;
        }

        /**
         * Holder for GerarPedidoEnvioTransp: error text and result only.
         */
        public static class GerarPedidoEnvioTranspReturns {
            public String pErros;
            public boolean returnValue;
        }

        private DSRESTParameterMetaData[] get_TfOtr_ServerMethodsUnit_GerarPedidoEnvioTransp_Metadata() {
            // pCampos here is declared as a JSON array, whereas GerarPedidoEnvio takes an object.
            if (TfOtr_ServerMethodsUnit_GerarPedidoEnvioTransp_Metadata == null) {
                TfOtr_ServerMethodsUnit_GerarPedidoEnvioTransp_Metadata = new DSRESTParameterMetaData[] {
                   new DSRESTParameterMetaData("pCampos", 1, 37, "TJSONArray"),
                   new DSRESTParameterMetaData("pErros", 2, 26, "string"),
                   new DSRESTParameterMetaData("", 4, 4, "Boolean")
                };
            }
            return TfOtr_ServerMethodsUnit_GerarPedidoEnvioTransp_Metadata;
        }

        /**
         * Uses POST with an array input; the outputs are read from slots 1 and 2.
         */
        public com.lanronia.javaandroid.DSProxy.TfOtr_ServerMethodsUnit.GerarPedidoEnvioTranspReturns GerarPedidoEnvioTransp(TJSONArray pCampos) throws DBXException {
            DSRESTCommand cmd = getConnection().CreateCommand();
            cmd.setRequestType(DSHTTPRequestType.POST);
            cmd.setText("TfOtr_ServerMethodsUnit.GerarPedidoEnvioTransp");
            cmd.prepare(get_TfOtr_ServerMethodsUnit_GerarPedidoEnvioTransp_Metadata());

            cmd.getParameter(0).getValue().SetAsJSONValue(pCampos);

            getConnection().execute(cmd);
            com.lanronia.javaandroid.DSProxy.TfOtr_ServerMethodsUnit.GerarPedidoEnvioTranspReturns ret = new com.lanronia.javaandroid.DSProxy.TfOtr_ServerMethodsUnit.GerarPedidoEnvioTranspReturns();
            ret.pErros = cmd.getParameter(1).getValue().GetAsString();
            ret.returnValue = cmd.getParameter(2).getValue().GetAsBoolean();
            return ret;
        }

        /**
         * Holder for UpdateAgenda: a result array, error text and flag.
         */
        public static class UpdateAgendaReturns {
            public TJSONArray pResult;
            public String pErros;
            public boolean returnValue;
        }

        private DSRESTParameterMetaData[] get_TfOtr_ServerMethodsUnit_UpdateAgenda_Metadata() {
            // Seven slots: pEventoId, pLatitude, pLongitude and pStatus as inputs, pResult and
            // pErros as outputs, and the return value. Latitude and longitude are declared as
            // strings.
            if (TfOtr_ServerMethodsUnit_UpdateAgenda_Metadata == null) {
                TfOtr_ServerMethodsUnit_UpdateAgenda_Metadata = new DSRESTParameterMetaData[] {
                   new DSRESTParameterMetaData("pEventoId", 1, 6, "Integer"),
                   new DSRESTParameterMetaData("pLatitude", 1, 26, "string"),
                   new DSRESTParameterMetaData("pLongitude", 1, 26, "string"),
                   new DSRESTParameterMetaData("pStatus", 1, 6, "Integer"),
                   new DSRESTParameterMetaData("pResult", 2, 37, "TJSONArray"),
                   new DSRESTParameterMetaData("pErros", 2, 26, "string"),
                   new DSRESTParameterMetaData("", 4, 4, "Boolean")
                };
            }
            return TfOtr_ServerMethodsUnit_UpdateAgenda_Metadata;
        }

        /**
         * GET with scalar inputs. The coordinates go as the strings the caller gives, so their
         * format is whatever the caller chose; no number conversion happens here.
         */
        public com.lanronia.javaandroid.DSProxy.TfOtr_ServerMethodsUnit.UpdateAgendaReturns UpdateAgenda(int pEventoId, String pLatitude, String pLongitude, int pStatus) throws DBXException {
            DSRESTCommand cmd = getConnection().CreateCommand();
            cmd.setRequestType(DSHTTPRequestType.GET);
            cmd.setText("TfOtr_ServerMethodsUnit.UpdateAgenda");
            cmd.prepare(get_TfOtr_ServerMethodsUnit_UpdateAgenda_Metadata());

            cmd.getParameter(0).getValue().SetAsInt32(pEventoId);
            cmd.getParameter(1).getValue().SetAsString(pLatitude);
            cmd.getParameter(2).getValue().SetAsString(pLongitude);
            cmd.getParameter(3).getValue().SetAsInt32(pStatus);

            getConnection().execute(cmd);
            com.lanronia.javaandroid.DSProxy.TfOtr_ServerMethodsUnit.UpdateAgendaReturns ret = new com.lanronia.javaandroid.DSProxy.TfOtr_ServerMethodsUnit.UpdateAgendaReturns();
            // The result array comes from slot 4, right after the four inputs.
            ret.pResult = (TJSONArray) cmd.getParameter(4).getValue().GetAsJSONValue();
            ret.pErros = cmd.getParameter(5).getValue().GetAsString();
            ret.returnValue = cmd.getParameter(6).getValue().GetAsBoolean();
            return ret;
        }

        /**
         * Holder for AbrirFicha: the order object, its items, error text and result.
         */
        public static class AbrirFichaReturns {
            public TJSONObject pPedido;
            public TJSONArray pPedidoItem;
            public String pErros;
            public boolean returnValue;
        }

        private DSRESTParameterMetaData[] get_TfOtr_ServerMethodsUnit_AbrirFicha_Metadata() {
            // Seven slots: pEmpresa and pUsuario as integers, pFicha as a string, then pPedido
            // object, pPedidoItem array, pErros and the return value.
            if (TfOtr_ServerMethodsUnit_AbrirFicha_Metadata == null) {
                TfOtr_ServerMethodsUnit_AbrirFicha_Metadata = new DSRESTParameterMetaData[] {
                   new DSRESTParameterMetaData("pEmpresa", 1, 6, "Integer"),
                   new DSRESTParameterMetaData("pUsuario", 1, 6, "Integer"),
                   new DSRESTParameterMetaData("pFicha", 1, 26, "string"),
                   new DSRESTParameterMetaData("pPedido", 2, 37, "TJSONObject"),
                   new DSRESTParameterMetaData("pPedidoItem", 2, 37, "TJSONArray"),
                   new DSRESTParameterMetaData("pErros", 2, 26, "string"),
                   new DSRESTParameterMetaData("", 4, 4, "Boolean")
                };
            }
            return TfOtr_ServerMethodsUnit_AbrirFicha_Metadata;
        }

        /**
         * GET with three inputs. Worked layout: inputs at 0 to 2, the order object at 3, items at
         * 4, the error text at 5 and the result at 6.
         */
        public com.lanronia.javaandroid.DSProxy.TfOtr_ServerMethodsUnit.AbrirFichaReturns AbrirFicha(int pEmpresa, int pUsuario, String pFicha) throws DBXException {
            DSRESTCommand cmd = getConnection().CreateCommand();
            cmd.setRequestType(DSHTTPRequestType.GET);
            cmd.setText("TfOtr_ServerMethodsUnit.AbrirFicha");
            cmd.prepare(get_TfOtr_ServerMethodsUnit_AbrirFicha_Metadata());

            cmd.getParameter(0).getValue().SetAsInt32(pEmpresa);
            cmd.getParameter(1).getValue().SetAsInt32(pUsuario);
            cmd.getParameter(2).getValue().SetAsString(pFicha);

            getConnection().execute(cmd);
            com.lanronia.javaandroid.DSProxy.TfOtr_ServerMethodsUnit.AbrirFichaReturns ret = new com.lanronia.javaandroid.DSProxy.TfOtr_ServerMethodsUnit.AbrirFichaReturns();
            ret.pPedido = (TJSONObject) cmd.getParameter(3).getValue().GetAsJSONValue();
            ret.pPedidoItem = (TJSONArray) cmd.getParameter(4).getValue().GetAsJSONValue();
            ret.pErros = cmd.getParameter(5).getValue().GetAsString();
            ret.returnValue = cmd.getParameter(6).getValue().GetAsBoolean();
            return ret;
        }

        /**
         * Same fields as AbrirFichaReturns, filled by the variant that takes more inputs.
         */
        public static class AbrirFichaDadosPadraoReturns {
            public TJSONObject pPedido;
            public TJSONArray pPedidoItem;
            public String pErros;
            public boolean returnValue;
        }

        private DSRESTParameterMetaData[] get_TfOtr_ServerMethodsUnit_AbrirFichaDadosPadrao_Metadata() {
            // Eleven slots: six integers (company, user, client, order type, seller, external
            // seller), the pFicha string, two JSON outputs, pErros and the return value.
            if (TfOtr_ServerMethodsUnit_AbrirFichaDadosPadrao_Metadata == null) {
                TfOtr_ServerMethodsUnit_AbrirFichaDadosPadrao_Metadata = new DSRESTParameterMetaData[] {
                   new DSRESTParameterMetaData("pEmpresa", 1, 6, "Integer"),
                   new DSRESTParameterMetaData("pUsuario", 1, 6, "Integer"),
                   new DSRESTParameterMetaData("pCliente", 1, 6, "Integer"),
                   new DSRESTParameterMetaData("pTipoPedido", 1, 6, "Integer"),
                   new DSRESTParameterMetaData("pVendedor", 1, 6, "Integer"),
                   new DSRESTParameterMetaData("pVendedorExterno", 1, 6, "Integer"),
                   new DSRESTParameterMetaData("pFicha", 1, 26, "string"),
                   new DSRESTParameterMetaData("pPedido", 2, 37, "TJSONObject"),
                   new DSRESTParameterMetaData("pPedidoItem", 2, 37, "TJSONArray"),
                   new DSRESTParameterMetaData("pErros", 2, 26, "string"),
                   new DSRESTParameterMetaData("", 4, 4, "Boolean")
                };
            }
            return TfOtr_ServerMethodsUnit_AbrirFichaDadosPadrao_Metadata;
        }

        /**
         * Arguments map to slots in parameter order, 0 to 6. The outputs then start at index 7 and
         * the result sits at 10.
         */
        public com.lanronia.javaandroid.DSProxy.TfOtr_ServerMethodsUnit.AbrirFichaDadosPadraoReturns AbrirFichaDadosPadrao(int pEmpresa, int pUsuario, int pCliente, int pTipoPedido, int pVendedor, int pVendedorExterno, String pFicha) throws DBXException {
            DSRESTCommand cmd = getConnection().CreateCommand();
            cmd.setRequestType(DSHTTPRequestType.GET);
            cmd.setText("TfOtr_ServerMethodsUnit.AbrirFichaDadosPadrao");
            cmd.prepare(get_TfOtr_ServerMethodsUnit_AbrirFichaDadosPadrao_Metadata());

            cmd.getParameter(0).getValue().SetAsInt32(pEmpresa);
            cmd.getParameter(1).getValue().SetAsInt32(pUsuario);
            cmd.getParameter(2).getValue().SetAsInt32(pCliente);
            cmd.getParameter(3).getValue().SetAsInt32(pTipoPedido);
            cmd.getParameter(4).getValue().SetAsInt32(pVendedor);
            cmd.getParameter(5).getValue().SetAsInt32(pVendedorExterno);
            cmd.getParameter(6).getValue().SetAsString(pFicha);

            getConnection().execute(cmd);
            com.lanronia.javaandroid.DSProxy.TfOtr_ServerMethodsUnit.AbrirFichaDadosPadraoReturns ret = new com.lanronia.javaandroid.DSProxy.TfOtr_ServerMethodsUnit.AbrirFichaDadosPadraoReturns();
            ret.pPedido = (TJSONObject) cmd.getParameter(7).getValue().GetAsJSONValue();
            ret.pPedidoItem = (TJSONArray) cmd.getParameter(8).getValue().GetAsJSONValue();
            ret.pErros = cmd.getParameter(9).getValue().GetAsString();
            // Index 10: seven inputs, two JSON outputs and the error text come before it.
            ret.returnValue = cmd.getParameter(10).getValue().GetAsBoolean();
            return ret;
        }

        private DSRESTParameterMetaData[] get_TfOtr_ServerMethodsUnit_AbrirPedido_Metadata() {
            // Five slots: pID as input, pPedido object and pPedidoItem array as outputs, pErros,
            // and the return value.
            if (TfOtr_ServerMethodsUnit_AbrirPedido_Metadata == null) {
                TfOtr_ServerMethodsUnit_AbrirPedido_Metadata = new DSRESTParameterMetaData[] {
                   new DSRESTParameterMetaData("pID", 1, 6, "Integer"),
                   new DSRESTParameterMetaData("pPedido", 2, 37, "TJSONObject"),
                   new DSRESTParameterMetaData("pPedidoItem", 2, 37, "TJSONArray"),
                   new DSRESTParameterMetaData("pErros", 2, 26, "string"),
                   new DSRESTParameterMetaData("", 4, 4, "Boolean")
                };
            }
            return TfOtr_ServerMethodsUnit_AbrirPedido_Metadata;
        }

        /**
        * Class wrapping the var parameters names, values and types.
        */
        public static class AbrirPedidoReturns {
            public TJSONObject pPedido;
            public TJSONArray pPedidoItem;
            public String pErros;
            public boolean returnValue;
        }

        /**
        * Wraps the public Java API for calling Web Service's AbrirPedido method.
        */
        public AbrirPedidoReturns AbrirPedido(int pID ) throws DBXException {
            // GET with one integer. The object and array casts at slots 1 and 2 must follow the
            // kinds the metadata declares.
            DSRESTCommand cmd = getConnection().CreateCommand();
                        cmd.setRequestType(DSHTTPRequestType.GET);
                cmd.setText("TfOtr_ServerMethodsUnit.AbrirPedido");
            cmd.prepare(get_TfOtr_ServerMethodsUnit_AbrirPedido_Metadata());
            cmd.getParameter(0).getValue().SetAsInt32(pID );
            getConnection().execute(cmd);
            AbrirPedidoReturns _return_ = new AbrirPedidoReturns();
                    // A null order object passes the cast, so callers should check returnValue and
                    // pErros before reading pPedido.
                    _return_.pPedido =  (TJSONObject)cmd.getParameter(1).getValue().GetAsJSONValue();
                    _return_.pPedidoItem =  (TJSONArray)cmd.getParameter(2).getValue().GetAsJSONValue();
                    _return_.pErros = cmd.getParameter(3).getValue().GetAsString();
                    _return_.returnValue = cmd.getParameter(4).getValue().GetAsBoolean();
            return _return_;
        }

        /**
        * Class wrapping the var parameters names, values and types.
        */
        public static class CnsPedidoChaveAcessoReturns {
            public int pPedidoId;
            public String pErros;
            public boolean returnValue;
        }

        /**
        * Cached method parameters metadata for the CnsPedidoChaveAcesso method
        */
        private DSRESTParameterMetaData[] get_TfOtr_ServerMethodsUnit_CnsPedidoChaveAcesso_Metadata() {
            // Sized first, then filled by index: pChave in at 0, pPedidoId out at 1, pErros at 2
            // and the return value at 3.
            if (TfOtr_ServerMethodsUnit_CnsPedidoChaveAcesso_Metadata == null) {
                    TfOtr_ServerMethodsUnit_CnsPedidoChaveAcesso_Metadata = new DSRESTParameterMetaData[4];
                                    TfOtr_ServerMethodsUnit_CnsPedidoChaveAcesso_Metadata[0] = new DSRESTParameterMetaData(
                        "pChave", 1, 26, "string");
                    TfOtr_ServerMethodsUnit_CnsPedidoChaveAcesso_Metadata[1] = new DSRESTParameterMetaData(
                        "pPedidoId", 2, 6, "Integer");
                    TfOtr_ServerMethodsUnit_CnsPedidoChaveAcesso_Metadata[2] = new DSRESTParameterMetaData(
                        "pErros", 2, 26, "string");
                    TfOtr_ServerMethodsUnit_CnsPedidoChaveAcesso_Metadata[3] = new DSRESTParameterMetaData(
                        "", 4, 4, "Boolean");
            }
            return TfOtr_ServerMethodsUnit_CnsPedidoChaveAcesso_Metadata;
        }

        /**
        * Wraps the public Java API for calling Web Service's CnsPedidoChaveAcesso method.
        */
        public CnsPedidoChaveAcessoReturns CnsPedidoChaveAcesso(String pChave ) throws DBXException {
            // Looks up an order from a key string by GET and returns its id as an int read from
            // slot 1.
            DSRESTCommand cmd = getConnection().CreateCommand();
                        cmd.setRequestType(DSHTTPRequestType.GET);
                cmd.setText("TfOtr_ServerMethodsUnit.CnsPedidoChaveAcesso");
            cmd.prepare(get_TfOtr_ServerMethodsUnit_CnsPedidoChaveAcesso_Metadata());
            cmd.getParameter(0).getValue().SetAsString(pChave );
            getConnection().execute(cmd);
            CnsPedidoChaveAcessoReturns _return_ = new CnsPedidoChaveAcessoReturns();
                    // The field is spelled pPedidoId, following the metadata name of slot 1.
                    _return_.pPedidoId = cmd.getParameter(1).getValue().GetAsInt32();
                    _return_.pErros = cmd.getParameter(2).getValue().GetAsString();
                    _return_.returnValue = cmd.getParameter(3).getValue().GetAsBoolean();
            return _return_;
        }

        /**
        * Class wrapping the var parameters names, values and types.
        */
        public static class GetStatusReturns {
            public TJSONArray pResult;
            public String pErros;
            public boolean returnValue;
        }

        /**
        * Cached method parameters metadata for the GetStatus method
        */
        private DSRESTParameterMetaData[] get_TfOtr_ServerMethodsUnit_GetStatus_Metadata() {
            // Three slots, all coming back from the server: pResult array, pErros, and the return
            // value; there is no input.
            if (TfOtr_ServerMethodsUnit_GetStatus_Metadata == null) {
                    TfOtr_ServerMethodsUnit_GetStatus_Metadata = new DSRESTParameterMetaData[3];
                                    TfOtr_ServerMethodsUnit_GetStatus_Metadata[0] = new DSRESTParameterMetaData(
                        "pResult", 2, 37, "TJSONArray");
                    TfOtr_ServerMethodsUnit_GetStatus_Metadata[1] = new DSRESTParameterMetaData(
                        "pErros", 2, 26, "string");
                    TfOtr_ServerMethodsUnit_GetStatus_Metadata[2] = new DSRESTParameterMetaData(
                        "", 4, 4, "Boolean");
            }
            return TfOtr_ServerMethodsUnit_GetStatus_Metadata;
        }

        /**
        * Wraps the public Java API for calling Web Service's GetStatus method.
        */
        public GetStatusReturns GetStatus() throws DBXException {
            // GET with no inputs, so the outputs begin at index 0.
            DSRESTCommand cmd = getConnection().CreateCommand();
                        cmd.setRequestType(DSHTTPRequestType.GET);
                cmd.setText("TfOtr_ServerMethodsUnit.GetStatus");
            cmd.prepare(get_TfOtr_ServerMethodsUnit_GetStatus_Metadata());
            getConnection().execute(cmd);
            GetStatusReturns _return_ = new GetStatusReturns();
                    _return_.pResult =  (TJSONArray)cmd.getParameter(0).getValue().GetAsJSONValue();
                    _return_.pErros = cmd.getParameter(1).getValue().GetAsString();
                    _return_.returnValue = cmd.getParameter(2).getValue().GetAsBoolean();
            return _return_;
        }

        /**
        * Class wrapping the var parameters names, values and types.
        */
        public static class CalculaSTReturns {
            /**
             * Unlike most holders here, pResult is a JSON object, not an array, following the
             * declared type of slot 1.
             */
            public TJSONObject pResult;
            public String pErros;
            public boolean returnValue;
        }

        /**
        * Cached method parameters metadata for the CalculaST method
        */
        private DSRESTParameterMetaData[] get_TfOtr_ServerMethodsUnit_CalculaST_Metadata() {
            // pRegistros object as input, pResult object and pErros as outputs, and the return
            // value.
            if (TfOtr_ServerMethodsUnit_CalculaST_Metadata == null) {
                    TfOtr_ServerMethodsUnit_CalculaST_Metadata = new DSRESTParameterMetaData[4];
                                    TfOtr_ServerMethodsUnit_CalculaST_Metadata[0] = new DSRESTParameterMetaData(
                        "pRegistros", 1, 37, "TJSONObject");
                    TfOtr_ServerMethodsUnit_CalculaST_Metadata[1] = new DSRESTParameterMetaData(
                        "pResult", 2, 37, "TJSONObject");
                    TfOtr_ServerMethodsUnit_CalculaST_Metadata[2] = new DSRESTParameterMetaData(
                        "pErros", 2, 26, "string");
                    TfOtr_ServerMethodsUnit_CalculaST_Metadata[3] = new DSRESTParameterMetaData(
                        "", 4, 4, "Boolean");
            }
            return TfOtr_ServerMethodsUnit_CalculaST_Metadata;
        }

        /**
        * Wraps the public Java API for calling Web Service's CalculaST method.
        */
        public CalculaSTReturns CalculaST(TJSONObject pRegistros ) throws DBXException {
            // Uses POST because pRegistros is an object; slot 1 is cast to TJSONObject, so an
            // array reply would throw ClassCastException.
            DSRESTCommand cmd = getConnection().CreateCommand();
                        cmd.setRequestType(DSHTTPRequestType.POST);
                cmd.setText("TfOtr_ServerMethodsUnit.CalculaST");
            cmd.prepare(get_TfOtr_ServerMethodsUnit_CalculaST_Metadata());
            cmd.getParameter(0).getValue().SetAsJSONValue(pRegistros );
            getConnection().execute(cmd);
            CalculaSTReturns _return_ = new CalculaSTReturns();
                    _return_.pResult =  (TJSONObject)cmd.getParameter(1).getValue().GetAsJSONValue();
                    _return_.pErros = cmd.getParameter(2).getValue().GetAsString();
                    _return_.returnValue = cmd.getParameter(3).getValue().GetAsBoolean();
            return _return_;
        }

        /**
        * Class wrapping the var parameters names, values and types.
        */
        public static class GerarLinkReturns {
            /**
             * Holder for GerarLink: the link string, error text and result.
             */
            public String pLink;
            public String pErros;
            public boolean returnValue;
        }

        /**
        * Cached method parameters metadata for the GerarLink method
        */
        private DSRESTParameterMetaData[] get_TfOtr_ServerMethodsUnit_GerarLink_Metadata() {
            // pID as input, pLink and pErros as string outputs, and the return value.
            if (TfOtr_ServerMethodsUnit_GerarLink_Metadata == null) {
                    TfOtr_ServerMethodsUnit_GerarLink_Metadata = new DSRESTParameterMetaData[4];
                                    TfOtr_ServerMethodsUnit_GerarLink_Metadata[0] = new DSRESTParameterMetaData(
                        "pID", 1, 6, "Integer");
                    TfOtr_ServerMethodsUnit_GerarLink_Metadata[1] = new DSRESTParameterMetaData(
                        "pLink", 2, 26, "string");
                    TfOtr_ServerMethodsUnit_GerarLink_Metadata[2] = new DSRESTParameterMetaData(
                        "pErros", 2, 26, "string");
                    TfOtr_ServerMethodsUnit_GerarLink_Metadata[3] = new DSRESTParameterMetaData(
                        "", 4, 4, "Boolean");
            }
            return TfOtr_ServerMethodsUnit_GerarLink_Metadata;
        }

        /**
        * Wraps the public Java API for calling Web Service's GerarLink method.
        */
        public GerarLinkReturns GerarLink(int pID ) throws DBXException {
            // GET with one integer; pLink is read from slot 1 as a plain string.
            DSRESTCommand cmd = getConnection().CreateCommand();
                        cmd.setRequestType(DSHTTPRequestType.GET);
                cmd.setText("TfOtr_ServerMethodsUnit.GerarLink");
            cmd.prepare(get_TfOtr_ServerMethodsUnit_GerarLink_Metadata());
            cmd.getParameter(0).getValue().SetAsInt32(pID );
            getConnection().execute(cmd);
            GerarLinkReturns _return_ = new GerarLinkReturns();
                    _return_.pLink = cmd.getParameter(1).getValue().GetAsString();
                    _return_.pErros = cmd.getParameter(2).getValue().GetAsString();
                    _return_.returnValue = cmd.getParameter(3).getValue().GetAsBoolean();
            return _return_;
        }

        /**
        * Class wrapping the var parameters names, values and types.
        */
        public static class GetImpressorasReturns {
            /**
             * pImpressoras is a single JSON object, not an array.
             */
            public TJSONObject pImpressoras;
            public String pErros;
            public boolean returnValue;
        }

        /**
        * Cached method parameters metadata for the GetImpressoras method
        */
        private DSRESTParameterMetaData[] get_TfOtr_ServerMethodsUnit_GetImpressoras_Metadata() {
            // Three slots, all coming back from the server: pImpressoras object, pErros, and the
            // return value.
            if (TfOtr_ServerMethodsUnit_GetImpressoras_Metadata == null) {
                    TfOtr_ServerMethodsUnit_GetImpressoras_Metadata = new DSRESTParameterMetaData[3];
                                    TfOtr_ServerMethodsUnit_GetImpressoras_Metadata[0] = new DSRESTParameterMetaData(
                        "pImpressoras", 2, 37, "TJSONObject");
                    TfOtr_ServerMethodsUnit_GetImpressoras_Metadata[1] = new DSRESTParameterMetaData(
                        "pErros", 2, 26, "string");
                    TfOtr_ServerMethodsUnit_GetImpressoras_Metadata[2] = new DSRESTParameterMetaData(
                        "", 4, 4, "Boolean");
            }
            return TfOtr_ServerMethodsUnit_GetImpressoras_Metadata;
        }

        /**
        * Wraps the public Java API for calling Web Service's GetImpressoras method.
        */
        public GetImpressorasReturns GetImpressoras() throws DBXException {
            // Takes no inputs, so the printer object sits at slot 0.
            DSRESTCommand cmd = getConnection().CreateCommand();
                        cmd.setRequestType(DSHTTPRequestType.GET);
                cmd.setText("TfOtr_ServerMethodsUnit.GetImpressoras");
            cmd.prepare(get_TfOtr_ServerMethodsUnit_GetImpressoras_Metadata());
            getConnection().execute(cmd);
            GetImpressorasReturns _return_ = new GetImpressorasReturns();
                    _return_.pImpressoras =  (TJSONObject)cmd.getParameter(0).getValue().GetAsJSONValue();
                    _return_.pErros = cmd.getParameter(1).getValue().GetAsString();
                    _return_.returnValue = cmd.getParameter(2).getValue().GetAsBoolean();
            return _return_;
        }

        /**
        * Class wrapping the var parameters names, values and types.
        */
        public static class ImprimirReturns {
            /**
             * Holder for Imprimir: error text and result only.
             */
            public String pErros;
            public boolean returnValue;
        }

        /**
        * Cached method parameters metadata for the Imprimir method
        */
        private DSRESTParameterMetaData[] get_TfOtr_ServerMethodsUnit_Imprimir_Metadata() {
            if (TfOtr_ServerMethodsUnit_Imprimir_Metadata == null) {
                    // Five slots: pPedidoID (Integer), pImpressora (string), pTipo (SmallInt),
                    // then pErros and the return value.
                    TfOtr_ServerMethodsUnit_Imprimir_Metadata = new DSRESTParameterMetaData[5];
                                    TfOtr_ServerMethodsUnit_Imprimir_Metadata[0] = new DSRESTParameterMetaData(
                        "pPedidoID", 1, 6, "Integer");
                    TfOtr_ServerMethodsUnit_Imprimir_Metadata[1] = new DSRESTParameterMetaData(
                        "pImpressora", 1, 26, "string");
                    TfOtr_ServerMethodsUnit_Imprimir_Metadata[2] = new DSRESTParameterMetaData(
                        "pTipo", 1, 5, "SmallInt");
                    TfOtr_ServerMethodsUnit_Imprimir_Metadata[3] = new DSRESTParameterMetaData(
                        "pErros", 2, 26, "string");
                    TfOtr_ServerMethodsUnit_Imprimir_Metadata[4] = new DSRESTParameterMetaData(
                        "", 4, 4, "Boolean");
            }
            return TfOtr_ServerMethodsUnit_Imprimir_Metadata;
        }

        /**
        * Wraps the public Java API for calling Web Service's Imprimir method.
        */
        public ImprimirReturns Imprimir(int pPedidoID , String pImpressora , int pTipo ) throws DBXException {
            // pTipo is a Java int but its slot is declared SmallInt, a 16-bit type, and is written
            // with SetAsInt16, so it should stay within -32768 to 32767.
            DSRESTCommand cmd = getConnection().CreateCommand();
                        cmd.setRequestType(DSHTTPRequestType.GET);
                cmd.setText("TfOtr_ServerMethodsUnit.Imprimir");
            cmd.prepare(get_TfOtr_ServerMethodsUnit_Imprimir_Metadata());
            cmd.getParameter(0).getValue().SetAsInt32(pPedidoID );
            cmd.getParameter(1).getValue().SetAsString(pImpressora );
            cmd.getParameter(2).getValue().SetAsInt16(pTipo );
            getConnection().execute(cmd);
            ImprimirReturns _return_ = new ImprimirReturns();
                    _return_.pErros = cmd.getParameter(3).getValue().GetAsString();
                    // The return value sits at index 4, after three inputs and one output.
                    _return_.returnValue = cmd.getParameter(4).getValue().GetAsBoolean();
            return _return_;
        }

        /**
        * Class wrapping the var parameters names, values and types.
        */
        public static class ImprimirJsonReturns {
            /**
             * Holder for ImprimirJson: error text and result only.
             */
            public String pErros;
            public boolean returnValue;
        }

        /**
        * Cached method parameters metadata for the ImprimirJson method
        */
        private DSRESTParameterMetaData[] get_TfOtr_ServerMethodsUnit_ImprimirJson_Metadata() {
            if (TfOtr_ServerMethodsUnit_ImprimirJson_Metadata == null) {
                    // Three slots: pJSONIn object as input, pErros, and the return value.
                    TfOtr_ServerMethodsUnit_ImprimirJson_Metadata = new DSRESTParameterMetaData[3];
                                    TfOtr_ServerMethodsUnit_ImprimirJson_Metadata[0] = new DSRESTParameterMetaData(
                        "pJSONIn", 1, 37, "TJSONObject");
                    TfOtr_ServerMethodsUnit_ImprimirJson_Metadata[1] = new DSRESTParameterMetaData(
                        "pErros", 2, 26, "string");
                    TfOtr_ServerMethodsUnit_ImprimirJson_Metadata[2] = new DSRESTParameterMetaData(
                        "", 4, 4, "Boolean");
            }
            return TfOtr_ServerMethodsUnit_ImprimirJson_Metadata;
        }

        /**
        * Wraps the public Java API for calling Web Service's ImprimirJson method.
        */
        public ImprimirJsonReturns ImprimirJson(TJSONObject pJSONIn ) throws DBXException {
            // POST, because the whole print request travels as one JSON object.
            DSRESTCommand cmd = getConnection().CreateCommand();
                        cmd.setRequestType(DSHTTPRequestType.POST);
                cmd.setText("TfOtr_ServerMethodsUnit.ImprimirJson");
            cmd.prepare(get_TfOtr_ServerMethodsUnit_ImprimirJson_Metadata());
            cmd.getParameter(0).getValue().SetAsJSONValue(pJSONIn );
            getConnection().execute(cmd);
            ImprimirJsonReturns _return_ = new ImprimirJsonReturns();
                    _return_.pErros = cmd.getParameter(1).getValue().GetAsString();
                    _return_.returnValue = cmd.getParameter(2).getValue().GetAsBoolean();
            return _return_;
        }

        /**
        * Class wrapping the var parameters names, values and types.
        */
        public static class ImprimirNroViasReturns {
            /**
             * Holder for ImprimirNroVias, the same shape as ImprimirReturns.
             */
            public String pErros;
            public boolean returnValue;
        }

        /**
        * Cached method parameters metadata for the ImprimirNroVias method
        */
        private DSRESTParameterMetaData[] get_TfOtr_ServerMethodsUnit_ImprimirNroVias_Metadata() {
            if (TfOtr_ServerMethodsUnit_ImprimirNroVias_Metadata == null) {
                    // Six slots: the three Imprimir inputs plus pNroVias (Integer) at index 3,
                    // then pErros and the return value.
                    TfOtr_ServerMethodsUnit_ImprimirNroVias_Metadata = new DSRESTParameterMetaData[6];
                                    TfOtr_ServerMethodsUnit_ImprimirNroVias_Metadata[0] = new DSRESTParameterMetaData(
                        "pPedidoID", 1, 6, "Integer");
                    TfOtr_ServerMethodsUnit_ImprimirNroVias_Metadata[1] = new DSRESTParameterMetaData(
                        "pImpressora", 1, 26, "string");
                    TfOtr_ServerMethodsUnit_ImprimirNroVias_Metadata[2] = new DSRESTParameterMetaData(
                        "pTipo", 1, 5, "SmallInt");
                    TfOtr_ServerMethodsUnit_ImprimirNroVias_Metadata[3] = new DSRESTParameterMetaData(
                        "pNroVias", 1, 6, "Integer");
                    TfOtr_ServerMethodsUnit_ImprimirNroVias_Metadata[4] = new DSRESTParameterMetaData(
                        "pErros", 2, 26, "string");
                    TfOtr_ServerMethodsUnit_ImprimirNroVias_Metadata[5] = new DSRESTParameterMetaData(
                        "", 4, 4, "Boolean");
            }
            return TfOtr_ServerMethodsUnit_ImprimirNroVias_Metadata;
        }

        /**
        * Wraps the public Java API for calling Web Service's ImprimirNroVias method.
        */
        public ImprimirNroViasReturns ImprimirNroVias(int pPedidoID , String pImpressora , int pTipo , int pNroVias ) throws DBXException {
            // Like Imprimir with a copy count added. pTipo again goes through SetAsInt16 into the
            // SmallInt slot, and pNroVias through SetAsInt32.
            DSRESTCommand cmd = getConnection().CreateCommand();
                        cmd.setRequestType(DSHTTPRequestType.GET);
                cmd.setText("TfOtr_ServerMethodsUnit.ImprimirNroVias");
            cmd.prepare(get_TfOtr_ServerMethodsUnit_ImprimirNroVias_Metadata());
            cmd.getParameter(0).getValue().SetAsInt32(pPedidoID );
            cmd.getParameter(1).getValue().SetAsString(pImpressora );
            cmd.getParameter(2).getValue().SetAsInt16(pTipo );
            cmd.getParameter(3).getValue().SetAsInt32(pNroVias );
            getConnection().execute(cmd);
            ImprimirNroViasReturns _return_ = new ImprimirNroViasReturns();
                    _return_.pErros = cmd.getParameter(4).getValue().GetAsString();
                    _return_.returnValue = cmd.getParameter(5).getValue().GetAsBoolean();
            return _return_;
        }

        /**
        * Class wrapping the var parameters names, values and types.
        */
        public static class ImprimirDocAuxiliarReturns {
            /**
             * Holder for ImprimirDocAuxiliar: error text and result.
             */
            public String pErros;
            public boolean returnValue;
        }

        /**
        * Cached method parameters metadata for the ImprimirDocAuxiliar method
        */
        private DSRESTParameterMetaData[] get_TfOtr_ServerMethodsUnit_ImprimirDocAuxiliar_Metadata() {
            if (TfOtr_ServerMethodsUnit_ImprimirDocAuxiliar_Metadata == null) {
                    // Four slots: pPedidoID and pImpressora as inputs, pErros, and the return
                    // value.
                    TfOtr_ServerMethodsUnit_ImprimirDocAuxiliar_Metadata = new DSRESTParameterMetaData[4];
                                    TfOtr_ServerMethodsUnit_ImprimirDocAuxiliar_Metadata[0] = new DSRESTParameterMetaData(
                        "pPedidoID", 1, 6, "Integer");
                    TfOtr_ServerMethodsUnit_ImprimirDocAuxiliar_Metadata[1] = new DSRESTParameterMetaData(
                        "pImpressora", 1, 26, "string");
                    TfOtr_ServerMethodsUnit_ImprimirDocAuxiliar_Metadata[2] = new DSRESTParameterMetaData(
                        "pErros", 2, 26, "string");
                    TfOtr_ServerMethodsUnit_ImprimirDocAuxiliar_Metadata[3] = new DSRESTParameterMetaData(
                        "", 4, 4, "Boolean");
            }
            return TfOtr_ServerMethodsUnit_ImprimirDocAuxiliar_Metadata;
        }

        /**
        * Wraps the public Java API for calling Web Service's ImprimirDocAuxiliar method.
        */
        public ImprimirDocAuxiliarReturns ImprimirDocAuxiliar(int pPedidoID , String pImpressora ) throws DBXException {
            // GET with an order id and a printer name; no type or copy count is sent.
            DSRESTCommand cmd = getConnection().CreateCommand();
                        cmd.setRequestType(DSHTTPRequestType.GET);
                cmd.setText("TfOtr_ServerMethodsUnit.ImprimirDocAuxiliar");
            cmd.prepare(get_TfOtr_ServerMethodsUnit_ImprimirDocAuxiliar_Metadata());
            cmd.getParameter(0).getValue().SetAsInt32(pPedidoID );
            cmd.getParameter(1).getValue().SetAsString(pImpressora );
            getConnection().execute(cmd);
            ImprimirDocAuxiliarReturns _return_ = new ImprimirDocAuxiliarReturns();
                    _return_.pErros = cmd.getParameter(2).getValue().GetAsString();
                    _return_.returnValue = cmd.getParameter(3).getValue().GetAsBoolean();
            return _return_;
        }

        /**
        * Class wrapping the var parameters names, values and types.
        */
        public static class ImprimirListaReturns {
            /**
             * Holder for ImprimirLista: error text and result.
             */
            public String pErros;
            public boolean returnValue;
        }

        /**
        * Cached method parameters metadata for the ImprimirLista method
        */
        private DSRESTParameterMetaData[] get_TfOtr_ServerMethodsUnit_ImprimirLista_Metadata() {
            if (TfOtr_ServerMethodsUnit_ImprimirLista_Metadata == null) {
                    // Six slots in the same order as ImprimirNroVias, with pListaID in place of
                    // pPedidoID.
                    TfOtr_ServerMethodsUnit_ImprimirLista_Metadata = new DSRESTParameterMetaData[6];
                                    TfOtr_ServerMethodsUnit_ImprimirLista_Metadata[0] = new DSRESTParameterMetaData(
                        "pListaID", 1, 6, "Integer");
                    TfOtr_ServerMethodsUnit_ImprimirLista_Metadata[1] = new DSRESTParameterMetaData(
                        "pImpressora", 1, 26, "string");
                    TfOtr_ServerMethodsUnit_ImprimirLista_Metadata[2] = new DSRESTParameterMetaData(
                        "pTipo", 1, 5, "SmallInt");
                    TfOtr_ServerMethodsUnit_ImprimirLista_Metadata[3] = new DSRESTParameterMetaData(
                        "pNroVias", 1, 6, "Integer");
                    TfOtr_ServerMethodsUnit_ImprimirLista_Metadata[4] = new DSRESTParameterMetaData(
                        "pErros", 2, 26, "string");
                    TfOtr_ServerMethodsUnit_ImprimirLista_Metadata[5] = new DSRESTParameterMetaData(
                        "", 4, 4, "Boolean");
            }
            return TfOtr_ServerMethodsUnit_ImprimirLista_Metadata;
        }

        /**
        * Wraps the public Java API for calling Web Service's ImprimirLista method.
        */
        public ImprimirListaReturns ImprimirLista(int pListaID , String pImpressora , int pTipo , int pNroVias ) throws DBXException {
            // Prints a list instead of an order. pTipo goes as a 16-bit value and pNroVias as a
            // 32-bit value, the same as in ImprimirNroVias.
            DSRESTCommand cmd = getConnection().CreateCommand();
                        cmd.setRequestType(DSHTTPRequestType.GET);
                cmd.setText("TfOtr_ServerMethodsUnit.ImprimirLista");
            cmd.prepare(get_TfOtr_ServerMethodsUnit_ImprimirLista_Metadata());
            cmd.getParameter(0).getValue().SetAsInt32(pListaID );
            cmd.getParameter(1).getValue().SetAsString(pImpressora );
            cmd.getParameter(2).getValue().SetAsInt16(pTipo );
            cmd.getParameter(3).getValue().SetAsInt32(pNroVias );
            getConnection().execute(cmd);
            ImprimirListaReturns _return_ = new ImprimirListaReturns();
                    _return_.pErros = cmd.getParameter(4).getValue().GetAsString();
                    _return_.returnValue = cmd.getParameter(5).getValue().GetAsBoolean();
            return _return_;
        }

        /**
        * Class wrapping the var parameters names, values and types.
        */
        public static class ImprimirTextoReturns {
            /**
             * pText is a JSON object holding the text produced by the server.
             */
            public TJSONObject pText;
            public String pErros;
            public boolean returnValue;
        }

        /**
        * Cached method parameters metadata for the ImprimirTexto method
        */
        private DSRESTParameterMetaData[] get_TfOtr_ServerMethodsUnit_ImprimirTexto_Metadata() {
            if (TfOtr_ServerMethodsUnit_ImprimirTexto_Metadata == null) {
                    // Four slots: pPedidoID as input, pText object and pErros as outputs, and the
                    // return value.
                    TfOtr_ServerMethodsUnit_ImprimirTexto_Metadata = new DSRESTParameterMetaData[4];
                                    TfOtr_ServerMethodsUnit_ImprimirTexto_Metadata[0] = new DSRESTParameterMetaData(
                        "pPedidoID", 1, 6, "Integer");
                    TfOtr_ServerMethodsUnit_ImprimirTexto_Metadata[1] = new DSRESTParameterMetaData(
                        "pText", 2, 37, "TJSONObject");
                    TfOtr_ServerMethodsUnit_ImprimirTexto_Metadata[2] = new DSRESTParameterMetaData(
                        "pErros", 2, 26, "string");
                    TfOtr_ServerMethodsUnit_ImprimirTexto_Metadata[3] = new DSRESTParameterMetaData(
                        "", 4, 4, "Boolean");
            }
            return TfOtr_ServerMethodsUnit_ImprimirTexto_Metadata;
        }

        /**
        * Wraps the public Java API for calling Web Service's ImprimirTexto method.
        */
        public ImprimirTextoReturns ImprimirTexto(int pPedidoID ) throws DBXException {
            // GET with one order id; the text object is read from slot 1.
            DSRESTCommand cmd = getConnection().CreateCommand();
                        cmd.setRequestType(DSHTTPRequestType.GET);
                cmd.setText("TfOtr_ServerMethodsUnit.ImprimirTexto");
            cmd.prepare(get_TfOtr_ServerMethodsUnit_ImprimirTexto_Metadata());
            cmd.getParameter(0).getValue().SetAsInt32(pPedidoID );
            getConnection().execute(cmd);
            ImprimirTextoReturns _return_ = new ImprimirTextoReturns();
                    _return_.pText =  (TJSONObject)cmd.getParameter(1).getValue().GetAsJSONValue();
                    _return_.pErros = cmd.getParameter(2).getValue().GetAsString();
                    _return_.returnValue = cmd.getParameter(3).getValue().GetAsBoolean();
            return _return_;
        }

        /**
        * Class wrapping the var parameters names, values and types.
        */
        public static class CompartilharListaReturns {
                /**
                 * The same three fields as ImprimirTextoReturns.
                 */
                public TJSONObject pText;
                public String pErros;
                public boolean returnValue;
        }

        /**
          * Parameters metadata for the CompartilharLista method, cached in the ImprimirTexto field.
          */
        private DSRESTParameterMetaData[] get_TfOtr_ServerMethodsUnit_CompartilharLista_Metadata() {
                if (TfOtr_ServerMethodsUnit_ImprimirTexto_Metadata == null) {
                        TfOtr_ServerMethodsUnit_ImprimirTexto_Metadata = new DSRESTParameterMetaData[4];
                        TfOtr_ServerMethodsUnit_ImprimirTexto_Metadata[0] = new DSRESTParameterMetaData(
                                        "pListaId", 1, 6, "Integer");
                        TfOtr_ServerMethodsUnit_ImprimirTexto_Metadata[1] = new DSRESTParameterMetaData(
                                        "pText", 2, 37, "TJSONObject");
                        TfOtr_ServerMethodsUnit_ImprimirTexto_Metadata[2] = new DSRESTParameterMetaData(
                                        "pErros", 2, 26, "string");
                        TfOtr_ServerMethodsUnit_ImprimirTexto_Metadata[3] = new DSRESTParameterMetaData(
                                        "", 4, 4, "Boolean");
                }
                return TfOtr_ServerMethodsUnit_ImprimirTexto_Metadata;
        }

        /**
          * Wraps the public Java API for calling Web Service's CompartilharListaEscolar method.
          */
        public CompartilharListaReturns CompartilharListaEscolar(int pListaId) throws DBXException {
                // GET under the command text CompartilharListaEscolar: one integer goes into slot
                // 0, and the text object, error text and result are read from slots 1 to 3.
                DSRESTCommand cmd = getConnection().CreateCommand();
                cmd.setRequestType(DSHTTPRequestType.GET);
                cmd.setText("TfOtr_ServerMethodsUnit.CompartilharListaEscolar");
                cmd.prepare(get_TfOtr_ServerMethodsUnit_ImprimirTexto_Metadata());
                cmd.getParameter(0).getValue().SetAsInt32(pListaId);
                getConnection().execute(cmd);
                CompartilharListaReturns _return_ = new CompartilharListaReturns();
                // The value at slot 1 is cast to a JSON object; null passes the cast unchanged.
                _return_.pText =  (TJSONObject)cmd.getParameter(1).getValue().GetAsJSONValue();
                _return_.pErros = cmd.getParameter(2).getValue().GetAsString();
                _return_.returnValue = cmd.getParameter(3).getValue().GetAsBoolean();
                return _return_;
        }

        private DSRESTParameterMetaData[] get_TfOtr_ServerMethodsUnit_ImprimirTextoByLayoutId_Metadata() {
            // The array is built inside the if without braces; its five entries form the whole
            // statement, so later calls skip it.
            if (TfOtr_ServerMethodsUnit_ImprimirTextoByLayoutId_Metadata == null)
                TfOtr_ServerMethodsUnit_ImprimirTextoByLayoutId_Metadata = new DSRESTParameterMetaData [] {
                        new DSRESTParameterMetaData("pPedidoID",  1, 6, "Integer"),
                        new DSRESTParameterMetaData("pLayoutId",  1, 6, "Integer"),
                        new DSRESTParameterMetaData("pText",  2, 37, "TJSONObject"),
                        new DSRESTParameterMetaData("pErros",  2, 26, "string"),
                        new DSRESTParameterMetaData("",  4, 4, "Boolean")
                };
            return TfOtr_ServerMethodsUnit_ImprimirTextoByLayoutId_Metadata;
        }

        /**
         * Holder for ImprimirTextoByLayoutId; its field order differs from the slot order but each
         * field is read by index.
         */
        public static class ImprimirTextoByLayoutIdReturns {
            public String pErros;
            public boolean returnValue;
            public TJSONObject pText;
        }

        /**
         * Like ImprimirTexto with a layout id added in slot 1, so the text object moves to slot 2,
         * the error text to 3 and the result to 4.
         */
        public ImprimirTextoByLayoutIdReturns ImprimirTextoByLayoutId(int pPedidoID, int pLayoutId) throws DBXException {
            DSRESTCommand dbxCmd = getConnection().CreateCommand();
            dbxCmd.setRequestType(DSHTTPRequestType.GET);
            dbxCmd.setText("TfOtr_ServerMethodsUnit.ImprimirTextoByLayoutId");
            dbxCmd.prepare(get_TfOtr_ServerMethodsUnit_ImprimirTextoByLayoutId_Metadata());
            dbxCmd.getParameter(0).getValue().SetAsInt32(pPedidoID);
            dbxCmd.getParameter(1).getValue().SetAsInt32(pLayoutId);
            getConnection().execute(dbxCmd);
            ImprimirTextoByLayoutIdReturns rt = new ImprimirTextoByLayoutIdReturns();
            rt.pText = (TJSONObject) dbxCmd.getParameter(2).getValue().GetAsJSONValue();
            rt.pErros = dbxCmd.getParameter(3).getValue().GetAsString();
            rt.returnValue = dbxCmd.getParameter(4).getValue().GetAsBoolean();
            return rt;
        }

        private DSRESTParameterMetaData[] get_TfOtr_ServerMethodsUnit_EstoqueAjuste_Metadata() {
            // Six slots: pEmpresaID, pProdutoID and pUsuarioID as integers, pEstoque declared
            // Double, then pErros and the return value.
            if (TfOtr_ServerMethodsUnit_EstoqueAjuste_Metadata == null)
                TfOtr_ServerMethodsUnit_EstoqueAjuste_Metadata = new DSRESTParameterMetaData [] {
                        new DSRESTParameterMetaData("pEmpresaID",  1, 6, "Integer"),
                        new DSRESTParameterMetaData("pProdutoID",  1, 6, "Integer"),
                        new DSRESTParameterMetaData("pUsuarioID",  1, 6, "Integer"),
                        new DSRESTParameterMetaData("pEstoque",  1, 7, "Double"),
                        new DSRESTParameterMetaData("pErros",  2, 26, "string"),
                        new DSRESTParameterMetaData("",  4, 4, "Boolean")
                };
            return TfOtr_ServerMethodsUnit_EstoqueAjuste_Metadata;
        }

        /**
         * Holder for EstoqueAjuste: error text and result only.
         */
        public static class EstoqueAjusteReturns {
            public String pErros;
            public boolean returnValue;
        }

        /**
         * GET with four scalar inputs; the stock amount is the only non-integer input and goes in
         * slot 3.
         */
        public EstoqueAjusteReturns EstoqueAjuste(int pEmpresaID, int pProdutoID, int pUsuarioID, double pEstoque) throws DBXException {
            DSRESTCommand dbxCmd = getConnection().CreateCommand();
            dbxCmd.setRequestType(DSHTTPRequestType.GET);
            dbxCmd.setText("TfOtr_ServerMethodsUnit.EstoqueAjuste");
            dbxCmd.prepare(get_TfOtr_ServerMethodsUnit_EstoqueAjuste_Metadata());
            dbxCmd.getParameter(0).getValue().SetAsInt32(pEmpresaID);
            dbxCmd.getParameter(1).getValue().SetAsInt32(pProdutoID);
            dbxCmd.getParameter(2).getValue().SetAsInt32(pUsuarioID);
            dbxCmd.getParameter(3).getValue().SetAsCurrency(pEstoque);
            getConnection().execute(dbxCmd);
            EstoqueAjusteReturns rt = new EstoqueAjusteReturns();
            rt.pErros = dbxCmd.getParameter(4).getValue().GetAsString();
            // The return value sits at index 5, after four inputs and one output.
            rt.returnValue = dbxCmd.getParameter(5).getValue().GetAsBoolean();
            return rt;
        }

        private DSRESTParameterMetaData[] get_TfOtr_ServerMethodsUnit_ImprimirCozinha_Metadata() {
            // Four slots: pPedidoID and pItemId as inputs, pErros, and the return value.
            if (TfOtr_ServerMethodsUnit_ImprimirCozinha_Metadata == null)
                TfOtr_ServerMethodsUnit_ImprimirCozinha_Metadata = new DSRESTParameterMetaData [] {
                        new DSRESTParameterMetaData("pPedidoID",  1, 6, "Integer"),
                        new DSRESTParameterMetaData("pItemId",  1, 6, "Integer"),
                        new DSRESTParameterMetaData("pErros",  2, 26, "string"),
                        new DSRESTParameterMetaData("",  4, 4, "Boolean")
                };
            return TfOtr_ServerMethodsUnit_ImprimirCozinha_Metadata;
        }

        /**
         * Holder for ImprimirCozinha: error text and result.
         */
        public static class ImprimirCozinhaReturns {
            public String pErros;
            public boolean returnValue;
        }

        /**
         * GET with an order id and an item id. No printer name is sent, unlike the other Imprimir
         * calls.
         */
        public ImprimirCozinhaReturns ImprimirCozinha(int pPedidoID, int pItemId) throws DBXException {
            DSRESTCommand dbxCmd = getConnection().CreateCommand();
            dbxCmd.setRequestType(DSHTTPRequestType.GET);
            dbxCmd.setText("TfOtr_ServerMethodsUnit.ImprimirCozinha");
            dbxCmd.prepare(get_TfOtr_ServerMethodsUnit_ImprimirCozinha_Metadata());
            dbxCmd.getParameter(0).getValue().SetAsInt32(pPedidoID);
            dbxCmd.getParameter(1).getValue().SetAsInt32(pItemId);
            getConnection().execute(dbxCmd);
            ImprimirCozinhaReturns rt = new ImprimirCozinhaReturns();
            rt.pErros = dbxCmd.getParameter(2).getValue().GetAsString();
            rt.returnValue = dbxCmd.getParameter(3).getValue().GetAsBoolean();
            return rt;
        }

        private DSRESTParameterMetaData[] get_TfOtr_ServerMethodsUnit_BalancoAtivos_Metadata() {
            // Four slots: pEmpresa as input, pQuantidade (Integer) and pErros as outputs, and the
            // return value.
            if (TfOtr_ServerMethodsUnit_BalancoAtivos_Metadata == null)
                TfOtr_ServerMethodsUnit_BalancoAtivos_Metadata = new DSRESTParameterMetaData [] {
                        new DSRESTParameterMetaData("pEmpresa",  1, 6, "Integer"),
                        new DSRESTParameterMetaData("pQuantidade",  2, 6, "Integer"),
                        new DSRESTParameterMetaData("pErros",  2, 26, "string"),
                        new DSRESTParameterMetaData("",  4, 4, "Boolean")
                };
            return TfOtr_ServerMethodsUnit_BalancoAtivos_Metadata;
        }

        /**
         * pQuantidade is an int read from output slot 1.
         */
        public static class BalancoAtivosReturns {
            public String pErros;
            public boolean returnValue;
            public int pQuantidade;
        }

        /**
         * Sends one company id by GET and reads the count, error text and result from slots 1, 2
         * and 3.
         */
        public BalancoAtivosReturns BalancoAtivos(int pEmpresa) throws DBXException {
            DSRESTCommand dbxCmd = getConnection().CreateCommand();
            dbxCmd.setRequestType(DSHTTPRequestType.GET);
            dbxCmd.setText("TfOtr_ServerMethodsUnit.BalancoAtivos");
            dbxCmd.prepare(get_TfOtr_ServerMethodsUnit_BalancoAtivos_Metadata());
            dbxCmd.getParameter(0).getValue().SetAsInt32(pEmpresa);
            getConnection().execute(dbxCmd);
            BalancoAtivosReturns rt = new BalancoAtivosReturns();
            rt.pQuantidade = dbxCmd.getParameter(1).getValue().GetAsInt32();
            rt.pErros = dbxCmd.getParameter(2).getValue().GetAsString();
            rt.returnValue = dbxCmd.getParameter(3).getValue().GetAsBoolean();
            return rt;
        }

        private DSRESTParameterMetaData[] get_TfOtr_ServerMethodsUnit_ListaToBalanco_Metadata() {
            // Three slots: pListaID as input, pErros, and the return value.
            if (TfOtr_ServerMethodsUnit_ListaToBalanco_Metadata == null)
                TfOtr_ServerMethodsUnit_ListaToBalanco_Metadata = new DSRESTParameterMetaData [] {
                        new DSRESTParameterMetaData("pListaID",  1, 6, "Integer"),
                        new DSRESTParameterMetaData("pErros",  2, 26, "string"),
                        new DSRESTParameterMetaData("",  4, 4, "Boolean")
                };
            return TfOtr_ServerMethodsUnit_ListaToBalanco_Metadata;
        }

        /**
         * Holder for ListaToBalanco: error text and result.
         */
        public static class ListaToBalancoReturns {
            public String pErros;
            public boolean returnValue;
        }

        /**
         * GET with one list id; only the outcome comes back, so nothing about the created data is
         * returned.
         */
        public ListaToBalancoReturns ListaToBalanco(int pListaID) throws DBXException {
            DSRESTCommand dbxCmd = getConnection().CreateCommand();
            dbxCmd.setRequestType(DSHTTPRequestType.GET);
            dbxCmd.setText("TfOtr_ServerMethodsUnit.ListaToBalanco");
            dbxCmd.prepare(get_TfOtr_ServerMethodsUnit_ListaToBalanco_Metadata());
            dbxCmd.getParameter(0).getValue().SetAsInt32(pListaID);
            getConnection().execute(dbxCmd);
            ListaToBalancoReturns rt = new ListaToBalancoReturns();
            rt.pErros = dbxCmd.getParameter(1).getValue().GetAsString();
            rt.returnValue = dbxCmd.getParameter(2).getValue().GetAsBoolean();
            return rt;
        }

        private DSRESTParameterMetaData[] get_TfOtr_ServerMethodsUnit_ListaToCompraInteligente_Metadata() {
            // Four slots: pListaID and pListaItemID as inputs, pErros, and the return value.
            if (TfOtr_ServerMethodsUnit_ListaToCompraInteligente_Metadata == null)
                TfOtr_ServerMethodsUnit_ListaToCompraInteligente_Metadata = new DSRESTParameterMetaData [] {
                        new DSRESTParameterMetaData("pListaID",  1, 6, "Integer"),
                        new DSRESTParameterMetaData("pListaItemID",  1, 6, "Integer"),
                        new DSRESTParameterMetaData("pErros",  2, 26, "string"),
                        new DSRESTParameterMetaData("",  4, 4, "Boolean")
                };
            return TfOtr_ServerMethodsUnit_ListaToCompraInteligente_Metadata;
        }

        /**
         * Holder for ListaToCompraInteligente: error text and result.
         */
        public static class ListaToCompraInteligenteReturns {
            public String pErros;
            public boolean returnValue;
        }

        /**
         * GET with a list id and a list item id in slots 0 and 1; the outputs are at 2 and 3.
         */
        public ListaToCompraInteligenteReturns ListaToCompraInteligente(int pListaID, int pListaItemID) throws DBXException {
            DSRESTCommand dbxCmd = getConnection().CreateCommand();
            dbxCmd.setRequestType(DSHTTPRequestType.GET);
            dbxCmd.setText("TfOtr_ServerMethodsUnit.ListaToCompraInteligente");
            dbxCmd.prepare(get_TfOtr_ServerMethodsUnit_ListaToCompraInteligente_Metadata());
            dbxCmd.getParameter(0).getValue().SetAsInt32(pListaID);
            dbxCmd.getParameter(1).getValue().SetAsInt32(pListaItemID);
            getConnection().execute(dbxCmd);
            ListaToCompraInteligenteReturns rt = new ListaToCompraInteligenteReturns();
            rt.pErros = dbxCmd.getParameter(2).getValue().GetAsString();
            rt.returnValue = dbxCmd.getParameter(3).getValue().GetAsBoolean();
            return rt;
        }

        private DSRESTParameterMetaData[] get_TfOtr_ServerMethodsUnit_AbrirPedidoFila_Metadata() {
            // Nine slots: four integer ids as inputs (company, client, cart, user), then the
            // pPedidoFila object, pPedidoFilaCarrinho array, pPosicaoFila integer, pErros and the
            // return value.
            if (TfOtr_ServerMethodsUnit_AbrirPedidoFila_Metadata == null)
                TfOtr_ServerMethodsUnit_AbrirPedidoFila_Metadata = new DSRESTParameterMetaData [] {
                        new DSRESTParameterMetaData("pEmpresaID",  1, 6, "Integer"),
                        new DSRESTParameterMetaData("pClienteID",  1, 6, "Integer"),
                        new DSRESTParameterMetaData("pCarrinhoID",  1, 6, "Integer"),
                        new DSRESTParameterMetaData("pUsuarioID",  1, 6, "Integer"),
                        new DSRESTParameterMetaData("pPedidoFila",  2, 37, "TJSONObject"),
                        new DSRESTParameterMetaData("pPedidoFilaCarrinho",  2, 37, "TJSONArray"),
                        new DSRESTParameterMetaData("pPosicaoFila",  2, 6, "Integer"),
                        new DSRESTParameterMetaData("pErros",  2, 26, "string"),
                        new DSRESTParameterMetaData("",  4, 4, "Boolean")
                };
            return TfOtr_ServerMethodsUnit_AbrirPedidoFila_Metadata;
        }

        /**
         * Holder for AbrirPedidoFila: the queue order object, its cart array, the queue position,
         * error text and result.
         */
        public static class AbrirPedidoFilaReturns {
            public String pErros;
            public boolean returnValue;
            public TJSONObject pPedidoFila;
            public TJSONArray pPedidoFilaCarrinho;
            public int pPosicaoFila;
        }

        /**
         * GET with four ids. The outputs are read in slot order 4 to 8, and pPosicaoFila is an int
         * taken from slot 6.
         */
        public AbrirPedidoFilaReturns AbrirPedidoFila(int pEmpresaID, int pClienteID, int pCarrinhoID, int pUsuarioID) throws DBXException {
            DSRESTCommand dbxCmd = getConnection().CreateCommand();
            dbxCmd.setRequestType(DSHTTPRequestType.GET);
            dbxCmd.setText("TfOtr_ServerMethodsUnit.AbrirPedidoFila");
            dbxCmd.prepare(get_TfOtr_ServerMethodsUnit_AbrirPedidoFila_Metadata());
            dbxCmd.getParameter(0).getValue().SetAsInt32(pEmpresaID);
            dbxCmd.getParameter(1).getValue().SetAsInt32(pClienteID);
            dbxCmd.getParameter(2).getValue().SetAsInt32(pCarrinhoID);
            dbxCmd.getParameter(3).getValue().SetAsInt32(pUsuarioID);
            getConnection().execute(dbxCmd);
            AbrirPedidoFilaReturns rt = new AbrirPedidoFilaReturns();
            rt.pPedidoFila = (TJSONObject) dbxCmd.getParameter(4).getValue().GetAsJSONValue();
            rt.pPedidoFilaCarrinho = (TJSONArray) dbxCmd.getParameter(5).getValue().GetAsJSONValue();
            // The queue position comes between the two JSON outputs and the error text.
            rt.pPosicaoFila = dbxCmd.getParameter(6).getValue().GetAsInt32();
            rt.pErros = dbxCmd.getParameter(7).getValue().GetAsString();
            rt.returnValue = dbxCmd.getParameter(8).getValue().GetAsBoolean();
            return rt;
        }

        private DSRESTParameterMetaData[] get_TfOtr_ServerMethodsUnit_BaixarPedido_Metadata() {
            // Four slots: pJSONIn object as input, pJSONOut object and pErros as outputs, and the
            // return value.
            if (TfOtr_ServerMethodsUnit_BaixarPedido_Metadata == null)
                TfOtr_ServerMethodsUnit_BaixarPedido_Metadata = new DSRESTParameterMetaData [] {
                        new DSRESTParameterMetaData("pJSONIn",  1, 37, "TJSONObject"),
                        new DSRESTParameterMetaData("pJSONOut",  2, 37, "TJSONObject"),
                        new DSRESTParameterMetaData("pErros",  2, 26, "string"),
                        new DSRESTParameterMetaData("",  4, 4, "Boolean")
                };
            return TfOtr_ServerMethodsUnit_BaixarPedido_Metadata;
        }

        /**
         * pJSONOut is the server's JSON object reply.
         */
        public static class BaixarPedidoReturns {
            public String pErros;
            public boolean returnValue;
            public TJSONObject pJSONOut;
        }

        /**
         * POST with one object in and one object out; slot 1 is cast to TJSONObject.
         */
        public BaixarPedidoReturns BaixarPedido(TJSONObject pJSONIn) throws DBXException {
            DSRESTCommand dbxCmd = getConnection().CreateCommand();
            dbxCmd.setRequestType(DSHTTPRequestType.POST);
            dbxCmd.setText("TfOtr_ServerMethodsUnit.BaixarPedido");
            dbxCmd.prepare(get_TfOtr_ServerMethodsUnit_BaixarPedido_Metadata());
            dbxCmd.getParameter(0).getValue().SetAsJSONValue(pJSONIn);
            getConnection().execute(dbxCmd);
            BaixarPedidoReturns rt = new BaixarPedidoReturns();
            rt.pJSONOut = (TJSONObject) dbxCmd.getParameter(1).getValue().GetAsJSONValue();
            rt.pErros = dbxCmd.getParameter(2).getValue().GetAsString();
            rt.returnValue = dbxCmd.getParameter(3).getValue().GetAsBoolean();
            return rt;
        }

        private DSRESTParameterMetaData[] get_TfOtr_ServerMethodsUnit_GetTrocaDevolucao_Metadata() {
            // Six slots: pPedidoID as input; pTipoTrocaPDV (Integer), pCredito (Single), pPedidos
            // array and pErros as outputs; and the return value.
            if (TfOtr_ServerMethodsUnit_GetTrocaDevolucao_Metadata == null)
                TfOtr_ServerMethodsUnit_GetTrocaDevolucao_Metadata = new DSRESTParameterMetaData [] {
                        new DSRESTParameterMetaData("pPedidoID",  1, 6, "Integer"),
                        new DSRESTParameterMetaData("pTipoTrocaPDV",  2, 6, "Integer"),
                        new DSRESTParameterMetaData("pCredito",  2, 27, "Single"),
                        new DSRESTParameterMetaData("pPedidos",  2, 37, "TJSONArray"),
                        new DSRESTParameterMetaData("pErros",  2, 26, "string"),
                        new DSRESTParameterMetaData("",  4, 4, "Boolean")
                };
            return TfOtr_ServerMethodsUnit_GetTrocaDevolucao_Metadata;
        }

        /**
         * pCredito is a float because its slot is declared Single, so a value such as 0.1 is held
         * only to single precision.
         */
        public static class GetTrocaDevolucaoReturns {
            public String pErros;
            public boolean returnValue;
            public TJSONArray pPedidos;
            public int pTipoTrocaPDV;
            public float pCredito;
        }

        /**
         * GET with one order id. Reading from slots 1 to 5 mixes int, float, JSON array and string
         * getters, and each must match the type its slot declares.
         */
        public GetTrocaDevolucaoReturns GetTrocaDevolucao(int pPedidoID) throws DBXException {
            DSRESTCommand dbxCmd = getConnection().CreateCommand();
            dbxCmd.setRequestType(DSHTTPRequestType.GET);
            dbxCmd.setText("TfOtr_ServerMethodsUnit.GetTrocaDevolucao");
            dbxCmd.prepare(get_TfOtr_ServerMethodsUnit_GetTrocaDevolucao_Metadata());
            dbxCmd.getParameter(0).getValue().SetAsInt32(pPedidoID);
            getConnection().execute(dbxCmd);
            GetTrocaDevolucaoReturns rt = new GetTrocaDevolucaoReturns();
            rt.pTipoTrocaPDV = dbxCmd.getParameter(1).getValue().GetAsInt32();
            rt.pCredito = dbxCmd.getParameter(2).getValue().GetAsSingle();
            rt.pPedidos = (TJSONArray) dbxCmd.getParameter(3).getValue().GetAsJSONValue();
            rt.pErros = dbxCmd.getParameter(4).getValue().GetAsString();
            rt.returnValue = dbxCmd.getParameter(5).getValue().GetAsBoolean();
            return rt;
        }

        private DSRESTParameterMetaData[] get_TfOtr_ServerMethodsUnit_GerarNotaFiscal_Metadata() {
            // Four slots: pJSONIn object as input, pUID and pErros as string outputs, and the
            // return value.
            if (TfOtr_ServerMethodsUnit_GerarNotaFiscal_Metadata == null)
                TfOtr_ServerMethodsUnit_GerarNotaFiscal_Metadata = new DSRESTParameterMetaData [] {
                        new DSRESTParameterMetaData("pJSONIn",  1, 37, "TJSONObject"),
                        new DSRESTParameterMetaData("pUID",  2, 26, "string"),
                        new DSRESTParameterMetaData("pErros",  2, 26, "string"),
                        new DSRESTParameterMetaData("",  4, 4, "Boolean")
                };
            return TfOtr_ServerMethodsUnit_GerarNotaFiscal_Metadata;
        }

        /**
         * pUID is the string from output slot 1.
         */
        public static class GerarNotaFiscalReturns {
            public String pErros;
            public boolean returnValue;
            public String pUID;
        }

        /**
         * POST with a JSON object. The returned pUID is the identifier that GetStatusNotaFiscal
         * and getNotaFiscalXML take as input.
         */
        public GerarNotaFiscalReturns GerarNotaFiscal(TJSONObject pJSONIn) throws DBXException {
            DSRESTCommand dbxCmd = getConnection().CreateCommand();
            dbxCmd.setRequestType(DSHTTPRequestType.POST);
            dbxCmd.setText("TfOtr_ServerMethodsUnit.GerarNotaFiscal");
            dbxCmd.prepare(get_TfOtr_ServerMethodsUnit_GerarNotaFiscal_Metadata());
            dbxCmd.getParameter(0).getValue().SetAsJSONValue(pJSONIn);
            getConnection().execute(dbxCmd);
            GerarNotaFiscalReturns rt = new GerarNotaFiscalReturns();
            rt.pUID = dbxCmd.getParameter(1).getValue().GetAsString();
            rt.pErros = dbxCmd.getParameter(2).getValue().GetAsString();
            rt.returnValue = dbxCmd.getParameter(3).getValue().GetAsBoolean();
            return rt;
        }

        private DSRESTParameterMetaData[] get_TfOtr_ServerMethodsUnit_GetStatusNotaFiscal_Metadata() {
            // Six slots: pPedidoID and pUID as inputs, pNotaID (Integer), pAviso and pErros as
            // outputs, and the return value.
            if (TfOtr_ServerMethodsUnit_GetStatusNotaFiscal_Metadata == null)
                TfOtr_ServerMethodsUnit_GetStatusNotaFiscal_Metadata = new DSRESTParameterMetaData [] {
                        new DSRESTParameterMetaData("pPedidoID",  1, 6, "Integer"),
                        new DSRESTParameterMetaData("pUID",  1, 26, "string"),
                        new DSRESTParameterMetaData("pNotaID",  2, 6, "Integer"),
                        new DSRESTParameterMetaData("pAviso",  2, 26, "string"),
                        new DSRESTParameterMetaData("pErros",  2, 26, "string"),
                        new DSRESTParameterMetaData("",  4, 4, "Boolean")
                };
            return TfOtr_ServerMethodsUnit_GetStatusNotaFiscal_Metadata;
        }

        /**
         * Holder for GetStatusNotaFiscal: the note id as an int, a notice string, error text and
         * result.
         */
        public static class GetStatusNotaFiscalReturns {
            public String pErros;
            public boolean returnValue;
            public int pNotaID;
            public String pAviso;
        }

        /**
         * GET with the order id and the pUID from GerarNotaFiscal. pNotaID is read from slot 2 and
         * pAviso from slot 3.
         */
        public GetStatusNotaFiscalReturns GetStatusNotaFiscal(int pPedidoID, String pUID) throws DBXException {
            DSRESTCommand dbxCmd = getConnection().CreateCommand();
            dbxCmd.setRequestType(DSHTTPRequestType.GET);
            dbxCmd.setText("TfOtr_ServerMethodsUnit.GetStatusNotaFiscal");
            dbxCmd.prepare(get_TfOtr_ServerMethodsUnit_GetStatusNotaFiscal_Metadata());
            dbxCmd.getParameter(0).getValue().SetAsInt32(pPedidoID);
            dbxCmd.getParameter(1).getValue().SetAsString(pUID);
            getConnection().execute(dbxCmd);
            GetStatusNotaFiscalReturns rt = new GetStatusNotaFiscalReturns();
            rt.pNotaID = dbxCmd.getParameter(2).getValue().GetAsInt32();
            rt.pAviso = dbxCmd.getParameter(3).getValue().GetAsString();
            rt.pErros = dbxCmd.getParameter(4).getValue().GetAsString();
            rt.returnValue = dbxCmd.getParameter(5).getValue().GetAsBoolean();
            return rt;
        }

        /**
         * Holder for getNotaFiscalXML: the XML as a plain string, not JSON, plus error text and
         * result.
         */
        public static class getNotaFiscalXMLReturns {
            public String pErros;
            public String pXML;
            public boolean returnValue;
        }

        /**
         * Holder for CancelarPedido: a JSON object reply, error text and result.
         */
        public static class CancelarPedidoReturns {
            public String pErros;
            public TJSONObject pJSONOut;
            public boolean returnValue;
        }

        /**
         * Holder for GetStatusCancelarPedido, the same fields as CancelarPedidoReturns.
         */
        public static class GetStatusCancelarPedidoReturns {
            public String pErros;
            public TJSONObject pJSONOut;
            public boolean returnValue;
        }

        /**
         * Holder for GetNfeXml. Unlike getNotaFiscalXML, it returns a JSON object instead of an
         * XML string.
         */
        public static class GetNfeXmlReturns {
            public String pErros;
            public TJSONObject pJSONOut;
            public boolean returnValue;
        }

        /**
         * Holder for CaixaFechamento: a JSON object reply, error text and result.
         */
        public static class CaixaFechamentoReturns {
            public String pErros;
            public TJSONObject pJSONOut;
            public boolean returnValue;
        }

        /**
         * Holder for ImprimirCaixaMovimento: error text and result.
         */
        public static class ImprimirCaixaMovimentoReturns {
            public String pErros;
            public boolean returnValue;
        }

        /**
         * Holder for ImprimirCaixaFechamento: error text and result.
         */
        public static class ImprimirCaixaFechamentoReturns {
            public String pErros;
            public boolean returnValue;
        }

        /**
         * Holder for ProdutoImagemCamera: pImagemId is the int from output slot 2.
         */
        public static class ProdutoImagemCameraReturns {
            public String pErros;
            public int pImagemId;
            public boolean returnValue;
        }

        /**
         * Holder for JuntarMesa: error text and result.
         */
        public static class JuntarMesaReturns {
            public String pErros;
            public boolean returnValue;
        }

        /**
         * Holder for NotificacaoDiferencaCaixaFechamento: error text and result.
         */
        public static class NotificacaoDiferencaCaixaFechamentoReturns {
            public String pErros;
            public boolean returnValue;
        }

        /**
         * Holder for GetEstoqueTodasEmpresas: pJsonOut is a JSON array read from slot 1.
         */
        public static class GetEstoqueTodasEmpresasReturns {
            public String pErros;
            public TJSONArray pJsonOut;
            public boolean returnValue;
        }

        // Parameter directions: 1 = input, 2 = output, 4 = return value
        private DSRESTParameterMetaData[] get_TfOtr_ServerMethodsUnit_getNotaFiscalXML_Metadata() {
            // The getters from here on fill a local array first and store it in the field only
            // after every slot is set, so the field never holds a partly filled array.
            if (this.TfOtr_ServerMethodsUnit_getNotaFiscalXML_Metadata == null) {
                // Five slots: pPedidoID and pUID as inputs, pXML and pErros as string outputs, and
                // the return value.
                DSRESTParameterMetaData[] lMetaData = new DSRESTParameterMetaData[5];
                lMetaData[0] = new DSRESTParameterMetaData("pPedidoID", 1, 6, "Integer");
                lMetaData[1] = new DSRESTParameterMetaData("pUID", 1, 26, "string");
                lMetaData[2] = new DSRESTParameterMetaData("pXML", 2, 26, "string");
                lMetaData[3] = new DSRESTParameterMetaData("pErros", 2, 26, "string");
                lMetaData[4] = new DSRESTParameterMetaData("", 4, 4, "Boolean");
                this.TfOtr_ServerMethodsUnit_getNotaFiscalXML_Metadata = lMetaData;
            }
            return this.TfOtr_ServerMethodsUnit_getNotaFiscalXML_Metadata;
        }

        /**
         * GET with the order id and the pUID string. The XML is read from slot 2 as plain text.
         */
        public TfOtr_ServerMethodsUnit.getNotaFiscalXMLReturns getNotaFiscalXML(int pPedidoID, String pUID)
                throws DBXException {
            DSRESTCommand command = this.getConnection().CreateCommand();
            command.setRequestType(DSHTTPRequestType.GET);
            command.setText("TfOtr_ServerMethodsUnit.getNotaFiscalXML");
            command.prepare(get_TfOtr_ServerMethodsUnit_getNotaFiscalXML_Metadata());
            command.getParameter(0).getValue().SetAsInt32(pPedidoID);
            command.getParameter(1).getValue().SetAsString(pUID);
            this.getConnection().execute(command);
            TfOtr_ServerMethodsUnit.getNotaFiscalXMLReturns lreturn = new TfOtr_ServerMethodsUnit.getNotaFiscalXMLReturns();
            lreturn.pXML = command.getParameter(2).getValue().GetAsString();
            lreturn.pErros = command.getParameter(3).getValue().GetAsString();
            lreturn.returnValue = command.getParameter(4).getValue().GetAsBoolean();
            return lreturn;
        }

        /**
         * Four slots: pJSONIn object as input, pJSONOut object and pErros as outputs, and the
         * return value.
         */
        private DSRESTParameterMetaData[] get_TfOtr_ServerMethodsUnit_CancelarPedido_Metadata() {
            if (this.TfOtr_ServerMethodsUnit_CancelarPedido_Metadata == null) {
                DSRESTParameterMetaData[] lMetaData = new DSRESTParameterMetaData[4];
                lMetaData[0] = new DSRESTParameterMetaData("pJSONIn", 1, 37, "TJSONObject");
                lMetaData[1] = new DSRESTParameterMetaData("pJSONOut", 2, 37, "TJSONObject");
                lMetaData[2] = new DSRESTParameterMetaData("pErros", 2, 26, "string");
                lMetaData[3] = new DSRESTParameterMetaData("", 4, 4, "Boolean");
                this.TfOtr_ServerMethodsUnit_CancelarPedido_Metadata = lMetaData;
            }
            return this.TfOtr_ServerMethodsUnit_CancelarPedido_Metadata;
        }

        /**
         * POST with one object; the reply object is read from slot 1 and cast to TJSONObject.
         */
        public TfOtr_ServerMethodsUnit.CancelarPedidoReturns CancelarPedido(TJSONObject pJSONIn)
                throws DBXException {
            DSRESTCommand command = this.getConnection().CreateCommand();
            command.setRequestType(DSHTTPRequestType.POST);
            command.setText("TfOtr_ServerMethodsUnit.CancelarPedido");
            command.prepare(get_TfOtr_ServerMethodsUnit_CancelarPedido_Metadata());
            command.getParameter(0).getValue().SetAsJSONValue(pJSONIn);
            this.getConnection().execute(command);
            TfOtr_ServerMethodsUnit.CancelarPedidoReturns lreturn = new TfOtr_ServerMethodsUnit.CancelarPedidoReturns();
            lreturn.pJSONOut = (TJSONObject) command.getParameter(1).getValue()
                    .GetAsJSONValue();
            lreturn.pErros = command.getParameter(2).getValue().GetAsString();
            lreturn.returnValue = command.getParameter(3).getValue().GetAsBoolean();
            return lreturn;
        }

        /**
         * The same four-slot layout as CancelarPedido, kept in its own field.
         */
        private DSRESTParameterMetaData[] get_TfOtr_ServerMethodsUnit_GetStatusCancelarPedido_Metadata() {
            if (this.TfOtr_ServerMethodsUnit_GetStatusCancelarPedido_Metadata == null) {
                DSRESTParameterMetaData[] lMetaData = new DSRESTParameterMetaData[4];
                lMetaData[0] = new DSRESTParameterMetaData("pJSONIn", 1, 37, "TJSONObject");
                lMetaData[1] = new DSRESTParameterMetaData("pJSONOut", 2, 37, "TJSONObject");
                lMetaData[2] = new DSRESTParameterMetaData("pErros", 2, 26, "string");
                lMetaData[3] = new DSRESTParameterMetaData("", 4, 4, "Boolean");
                this.TfOtr_ServerMethodsUnit_GetStatusCancelarPedido_Metadata = lMetaData;
            }
            return this.TfOtr_ServerMethodsUnit_GetStatusCancelarPedido_Metadata;
        }

        /**
         * Matches CancelarPedido apart from the command text, so a request object sent to one can
         * be sent to the other with the same Java types.
         */
        public TfOtr_ServerMethodsUnit.GetStatusCancelarPedidoReturns GetStatusCancelarPedido(TJSONObject pJSONIn)
                throws DBXException {
            DSRESTCommand command = this.getConnection().CreateCommand();
            command.setRequestType(DSHTTPRequestType.POST);
            command.setText("TfOtr_ServerMethodsUnit.GetStatusCancelarPedido");
            command.prepare(get_TfOtr_ServerMethodsUnit_GetStatusCancelarPedido_Metadata());
            command.getParameter(0).getValue().SetAsJSONValue(pJSONIn);
            this.getConnection().execute(command);
            TfOtr_ServerMethodsUnit.GetStatusCancelarPedidoReturns lreturn = new TfOtr_ServerMethodsUnit.GetStatusCancelarPedidoReturns();
            lreturn.pJSONOut = (TJSONObject) command.getParameter(1).getValue()
                    .GetAsJSONValue();
            lreturn.pErros = command.getParameter(2).getValue().GetAsString();
            lreturn.returnValue = command.getParameter(3).getValue().GetAsBoolean();
            return lreturn;
        }

        /**
         * Same object-in, object-out layout as the two cancel calls.
         */
        private DSRESTParameterMetaData[] get_TfOtr_ServerMethodsUnit_GetNfeXml_Metadata() {
            if (this.TfOtr_ServerMethodsUnit_GetNfeXml_Metadata == null) {
                DSRESTParameterMetaData[] lMetaData = new DSRESTParameterMetaData[4];
                lMetaData[0] = new DSRESTParameterMetaData("pJSONIn", 1, 37, "TJSONObject");
                lMetaData[1] = new DSRESTParameterMetaData("pJSONOut", 2, 37, "TJSONObject");
                lMetaData[2] = new DSRESTParameterMetaData("pErros", 2, 26, "string");
                lMetaData[3] = new DSRESTParameterMetaData("", 4, 4, "Boolean");
                this.TfOtr_ServerMethodsUnit_GetNfeXml_Metadata = lMetaData;
            }
            return this.TfOtr_ServerMethodsUnit_GetNfeXml_Metadata;
        }

        /**
         * POST with a JSON request; the XML comes back inside the pJSONOut object rather than as a
         * string.
         */
        public TfOtr_ServerMethodsUnit.GetNfeXmlReturns GetNfeXml(TJSONObject pJSONIn)
                throws DBXException {
            DSRESTCommand command = this.getConnection().CreateCommand();
            command.setRequestType(DSHTTPRequestType.POST);
            command.setText("TfOtr_ServerMethodsUnit.GetNfeXml");
            command.prepare(get_TfOtr_ServerMethodsUnit_GetNfeXml_Metadata());
            command.getParameter(0).getValue().SetAsJSONValue(pJSONIn);
            this.getConnection().execute(command);
            TfOtr_ServerMethodsUnit.GetNfeXmlReturns lreturn = new TfOtr_ServerMethodsUnit.GetNfeXmlReturns();
            lreturn.pJSONOut = (TJSONObject) command.getParameter(1).getValue()
                    .GetAsJSONValue();
            lreturn.pErros = command.getParameter(2).getValue().GetAsString();
            lreturn.returnValue = command.getParameter(3).getValue().GetAsBoolean();
            return lreturn;
        }

        /**
         * Same object-in, object-out layout; the fields of the objects are not checked by the
         * proxy.
         */
        private DSRESTParameterMetaData[] get_TfOtr_ServerMethodsUnit_CaixaFechamento_Metadata() {
            if (this.TfOtr_ServerMethodsUnit_CaixaFechamento_Metadata == null) {
                DSRESTParameterMetaData[] lMetaData = new DSRESTParameterMetaData[4];
                lMetaData[0] = new DSRESTParameterMetaData("pJSONIn", 1, 37, "TJSONObject");
                lMetaData[1] = new DSRESTParameterMetaData("pJSONOut", 2, 37, "TJSONObject");
                lMetaData[2] = new DSRESTParameterMetaData("pErros", 2, 26, "string");
                lMetaData[3] = new DSRESTParameterMetaData("", 4, 4, "Boolean");
                this.TfOtr_ServerMethodsUnit_CaixaFechamento_Metadata = lMetaData;
            }
            return this.TfOtr_ServerMethodsUnit_CaixaFechamento_Metadata;
        }

        /**
         * POST with the closing data as one object; the reply object, error text and result are
         * read from slots 1 to 3.
         */
        public TfOtr_ServerMethodsUnit.CaixaFechamentoReturns CaixaFechamento(TJSONObject pJSONIn)
                throws DBXException {
            DSRESTCommand command = this.getConnection().CreateCommand();
            command.setRequestType(DSHTTPRequestType.POST);
            command.setText("TfOtr_ServerMethodsUnit.CaixaFechamento");
            command.prepare(get_TfOtr_ServerMethodsUnit_CaixaFechamento_Metadata());
            command.getParameter(0).getValue().SetAsJSONValue(pJSONIn);
            this.getConnection().execute(command);
            TfOtr_ServerMethodsUnit.CaixaFechamentoReturns lreturn = new TfOtr_ServerMethodsUnit.CaixaFechamentoReturns();
            lreturn.pJSONOut = (TJSONObject) command.getParameter(1).getValue()
                    .GetAsJSONValue();
            lreturn.pErros = command.getParameter(2).getValue().GetAsString();
            lreturn.returnValue = command.getParameter(3).getValue().GetAsBoolean();
            return lreturn;
        }

        private DSRESTParameterMetaData[] get_TfOtr_ServerMethodsUnit_ImprimirCaixaMovimento_Metadata() {
            // Five slots: pCaixaItemID, pLayoutID and pImpressora as inputs, pErros, and the
            // return value.
            if (this.TfOtr_ServerMethodsUnit_ImprimirCaixaMovimento_Metadata == null) {
                DSRESTParameterMetaData[] lMetaData = new DSRESTParameterMetaData[5];
                lMetaData[0] = new DSRESTParameterMetaData("pCaixaItemID", 1, 6, "Integer");
                lMetaData[1] = new DSRESTParameterMetaData("pLayoutID", 1, 6, "Integer");
                lMetaData[2] = new DSRESTParameterMetaData("pImpressora", 1, 26, "string");
                lMetaData[3] = new DSRESTParameterMetaData("pErros", 2, 26, "string");
                lMetaData[4] = new DSRESTParameterMetaData("", 4, 4, "Boolean");
                this.TfOtr_ServerMethodsUnit_ImprimirCaixaMovimento_Metadata = lMetaData;
            }
            return this.TfOtr_ServerMethodsUnit_ImprimirCaixaMovimento_Metadata;
        }

        /**
         * GET with two integers and a printer name; only the outcome comes back.
         */
        public TfOtr_ServerMethodsUnit.ImprimirCaixaMovimentoReturns ImprimirCaixaMovimento(int pCaixaItemID, int pLayoutID, String pImpressora)
                throws DBXException {
            DSRESTCommand command = this.getConnection().CreateCommand();
            command.setRequestType(DSHTTPRequestType.GET);
            command.setText("TfOtr_ServerMethodsUnit.ImprimirCaixaMovimento");
            command.prepare(get_TfOtr_ServerMethodsUnit_ImprimirCaixaMovimento_Metadata());
            command.getParameter(0).getValue().SetAsInt32(pCaixaItemID);
            command.getParameter(1).getValue().SetAsInt32(pLayoutID);
            command.getParameter(2).getValue().SetAsString(pImpressora);
            this.getConnection().execute(command);
            TfOtr_ServerMethodsUnit.ImprimirCaixaMovimentoReturns lreturn = new TfOtr_ServerMethodsUnit.ImprimirCaixaMovimentoReturns();
            lreturn.pErros = command.getParameter(3).getValue().GetAsString();
            lreturn.returnValue = command.getParameter(4).getValue().GetAsBoolean();
            return lreturn;
        }

        private DSRESTParameterMetaData[] get_TfOtr_ServerMethodsUnit_ImprimirCaixaFechamento_Metadata() {
            // The same five-slot layout as ImprimirCaixaMovimento, with pCaixaID in place of
            // pCaixaItemID.
            if (this.TfOtr_ServerMethodsUnit_ImprimirCaixaFechamento_Metadata == null) {
                DSRESTParameterMetaData[] lMetaData = new DSRESTParameterMetaData[5];
                lMetaData[0] = new DSRESTParameterMetaData("pCaixaID", 1, 6, "Integer");
                lMetaData[1] = new DSRESTParameterMetaData("pLayoutID", 1, 6, "Integer");
                lMetaData[2] = new DSRESTParameterMetaData("pImpressora", 1, 26, "string");
                lMetaData[3] = new DSRESTParameterMetaData("pErros", 2, 26, "string");
                lMetaData[4] = new DSRESTParameterMetaData("", 4, 4, "Boolean");
                this.TfOtr_ServerMethodsUnit_ImprimirCaixaFechamento_Metadata = lMetaData;
            }
            return this.TfOtr_ServerMethodsUnit_ImprimirCaixaFechamento_Metadata;
        }

        /**
         * Matches ImprimirCaixaMovimento apart from the first input and the command text.
         */
        public TfOtr_ServerMethodsUnit.ImprimirCaixaFechamentoReturns ImprimirCaixaFechamento(int pCaixaID, int pLayoutID, String pImpressora)
                throws DBXException {
            DSRESTCommand command = this.getConnection().CreateCommand();
            command.setRequestType(DSHTTPRequestType.GET);
            command.setText("TfOtr_ServerMethodsUnit.ImprimirCaixaFechamento");
            command.prepare(get_TfOtr_ServerMethodsUnit_ImprimirCaixaFechamento_Metadata());
            command.getParameter(0).getValue().SetAsInt32(pCaixaID);
            command.getParameter(1).getValue().SetAsInt32(pLayoutID);
            command.getParameter(2).getValue().SetAsString(pImpressora);
            this.getConnection().execute(command);
            TfOtr_ServerMethodsUnit.ImprimirCaixaFechamentoReturns lreturn = new TfOtr_ServerMethodsUnit.ImprimirCaixaFechamentoReturns();
            lreturn.pErros = command.getParameter(3).getValue().GetAsString();
            lreturn.returnValue = command.getParameter(4).getValue().GetAsBoolean();
            return lreturn;
        }

        private DSRESTParameterMetaData[] get_TfOtr_ServerMethodsUnit_ProdutoImagemCamera_Metadata() {
            // Five slots: pProdutoId (Integer) and pBitmapBytes (object) as inputs, pImagemId and
            // pErros as outputs, and the return value.
            if (this.TfOtr_ServerMethodsUnit_ProdutoImagemCamera_Metadata == null) {
                DSRESTParameterMetaData[] lMetaData = new DSRESTParameterMetaData[5];
                lMetaData[0] = new DSRESTParameterMetaData("pProdutoId", 1, 6, "Integer");
                lMetaData[1] = new DSRESTParameterMetaData("pBitmapBytes", 1, 37, "TJSONObject");
                lMetaData[2] = new DSRESTParameterMetaData("pImagemId", 2, 6, "Integer");
                lMetaData[3] = new DSRESTParameterMetaData("pErros", 2, 26, "string");
                lMetaData[4] = new DSRESTParameterMetaData("", 4, 4, "Boolean");
                this.TfOtr_ServerMethodsUnit_ProdutoImagemCamera_Metadata = lMetaData;
            }
            return this.TfOtr_ServerMethodsUnit_ProdutoImagemCamera_Metadata;
        }

        /**
         * POST because the image is wrapped in a JSON object. The new image id is read as an int
         * from slot 2.
         */
        public TfOtr_ServerMethodsUnit.ProdutoImagemCameraReturns ProdutoImagemCamera(int pProdutoId, TJSONObject pBitmapBytes)
                throws DBXException {
            DSRESTCommand command = this.getConnection().CreateCommand();
            command.setRequestType(DSHTTPRequestType.POST);
            command.setText("TfOtr_ServerMethodsUnit.ProdutoImagemCamera");
            command.prepare(get_TfOtr_ServerMethodsUnit_ProdutoImagemCamera_Metadata());
            command.getParameter(0).getValue().SetAsInt32(pProdutoId);
            command.getParameter(1).getValue().SetAsJSONValue(pBitmapBytes);
            this.getConnection().execute(command);
            TfOtr_ServerMethodsUnit.ProdutoImagemCameraReturns lreturn = new TfOtr_ServerMethodsUnit.ProdutoImagemCameraReturns();
            lreturn.pImagemId = command.getParameter(2).getValue().GetAsInt32();
            lreturn.pErros = command.getParameter(3).getValue().GetAsString();
            lreturn.returnValue = command.getParameter(4).getValue().GetAsBoolean();
            return lreturn;
        }

        private DSRESTParameterMetaData[] get_TfOtr_ServerMethodsUnit_JuntarMesa_Metadata() {
            // Three slots: pJSONIn object as input, pErros, and the return value.
            if (this.TfOtr_ServerMethodsUnit_JuntarMesa_Metadata == null) {
                DSRESTParameterMetaData[] lMetaData = new DSRESTParameterMetaData[3];
                lMetaData[0] = new DSRESTParameterMetaData("pJSONIn", 1, 37, "TJSONObject");
                lMetaData[1] = new DSRESTParameterMetaData("pErros", 2, 26, "string");
                lMetaData[2] = new DSRESTParameterMetaData("", 4, 4, "Boolean");
                this.TfOtr_ServerMethodsUnit_JuntarMesa_Metadata = lMetaData;
            }
            return this.TfOtr_ServerMethodsUnit_JuntarMesa_Metadata;
        }

        /**
         * POST with one object; only error text and the flag come back.
         */
        public TfOtr_ServerMethodsUnit.JuntarMesaReturns JuntarMesa(TJSONObject pJSONIn)
                throws DBXException {
            DSRESTCommand command = this.getConnection().CreateCommand();
            command.setRequestType(DSHTTPRequestType.POST);
            command.setText("TfOtr_ServerMethodsUnit.JuntarMesa");
            command.prepare(get_TfOtr_ServerMethodsUnit_JuntarMesa_Metadata());
            command.getParameter(0).getValue().SetAsJSONValue(pJSONIn);
            this.getConnection().execute(command);
            TfOtr_ServerMethodsUnit.JuntarMesaReturns lreturn = new TfOtr_ServerMethodsUnit.JuntarMesaReturns();
            lreturn.pErros = command.getParameter(1).getValue().GetAsString();
            lreturn.returnValue = command.getParameter(2).getValue().GetAsBoolean();
            return lreturn;
        }

        private DSRESTParameterMetaData[] get_TfOtr_ServerMethodsUnit_NotificacaoDiferencaCaixaFechamento_Metadata() {
            // Same three slots as JuntarMesa, in a separate field.
            if (this.TfOtr_ServerMethodsUnit_NotificacaoDiferencaCaixaFechamento_Metadata == null) {
                DSRESTParameterMetaData[] lMetaData = new DSRESTParameterMetaData[3];
                lMetaData[0] = new DSRESTParameterMetaData("pJSONIn", 1, 37, "TJSONObject");
                lMetaData[1] = new DSRESTParameterMetaData("pErros", 2, 26, "string");
                lMetaData[2] = new DSRESTParameterMetaData("", 4, 4, "Boolean");
                this.TfOtr_ServerMethodsUnit_NotificacaoDiferencaCaixaFechamento_Metadata = lMetaData;
            }
            return this.TfOtr_ServerMethodsUnit_NotificacaoDiferencaCaixaFechamento_Metadata;
        }

        /**
         * POST with one object; no reply data besides error text and the flag.
         */
        public TfOtr_ServerMethodsUnit.NotificacaoDiferencaCaixaFechamentoReturns NotificacaoDiferencaCaixaFechamento(TJSONObject pJSONIn)
                throws DBXException {
            DSRESTCommand command = this.getConnection().CreateCommand();
            command.setRequestType(DSHTTPRequestType.POST);
            command.setText("TfOtr_ServerMethodsUnit.NotificacaoDiferencaCaixaFechamento");
            command.prepare(get_TfOtr_ServerMethodsUnit_NotificacaoDiferencaCaixaFechamento_Metadata());
            command.getParameter(0).getValue().SetAsJSONValue(pJSONIn);
            this.getConnection().execute(command);
            TfOtr_ServerMethodsUnit.NotificacaoDiferencaCaixaFechamentoReturns lreturn = new TfOtr_ServerMethodsUnit.NotificacaoDiferencaCaixaFechamentoReturns();
            lreturn.pErros = command.getParameter(1).getValue().GetAsString();
            lreturn.returnValue = command.getParameter(2).getValue().GetAsBoolean();
            return lreturn;
        }

        private DSRESTParameterMetaData[] get_TfOtr_ServerMethodsUnit_GetEstoqueTodasEmpresas_Metadata() {
            // Four slots: pProdutoId as input, pJsonOut array and pErros as outputs, and the
            // return value.
            if (this.TfOtr_ServerMethodsUnit_GetEstoqueTodasEmpresas_Metadata == null) {
                DSRESTParameterMetaData[] lMetaData = new DSRESTParameterMetaData[4];
                lMetaData[0] = new DSRESTParameterMetaData("pProdutoId", 1, 6, "Integer");
                lMetaData[1] = new DSRESTParameterMetaData("pJsonOut", 2, 37, "TJSONArray");
                lMetaData[2] = new DSRESTParameterMetaData("pErros", 2, 26, "string");
                lMetaData[3] = new DSRESTParameterMetaData("", 4, 4, "Boolean");
                this.TfOtr_ServerMethodsUnit_GetEstoqueTodasEmpresas_Metadata = lMetaData;
            }
            return this.TfOtr_ServerMethodsUnit_GetEstoqueTodasEmpresas_Metadata;
        }

        /**
         * GET with one product id; the stock rows for all companies arrive as a JSON array in slot
         * 1.
         */
        public TfOtr_ServerMethodsUnit.GetEstoqueTodasEmpresasReturns GetEstoqueTodasEmpresas(int pProdutoId)
                throws DBXException {
            DSRESTCommand command = this.getConnection().CreateCommand();
            command.setRequestType(DSHTTPRequestType.GET);
            command.setText("TfOtr_ServerMethodsUnit.GetEstoqueTodasEmpresas");
            command.prepare(get_TfOtr_ServerMethodsUnit_GetEstoqueTodasEmpresas_Metadata());
            command.getParameter(0).getValue().SetAsInt32(pProdutoId);
            this.getConnection().execute(command);
            TfOtr_ServerMethodsUnit.GetEstoqueTodasEmpresasReturns lreturn = new TfOtr_ServerMethodsUnit.GetEstoqueTodasEmpresasReturns();
            lreturn.pJsonOut = (TJSONArray) command.getParameter(1).getValue().GetAsJSONValue();
            lreturn.pErros = command.getParameter(2).getValue().GetAsString();
            lreturn.returnValue = command.getParameter(3).getValue().GetAsBoolean();
            return lreturn;
        }

        private DSRESTParameterMetaData[] get_TfOtr_ServerMethodsUnit_GetNrosLote_Metadata() {
            // Five slots: pFkProduto and pFkPedidoItem as integer inputs, pNrosLotes array and
            // pErrors as outputs, and the return value.
            if (this.TfOtr_ServerMethodsUnit_GetNrosLote_Metadata == null) {
                DSRESTParameterMetaData[] lMetaData = new DSRESTParameterMetaData[5];
                lMetaData[0] = new DSRESTParameterMetaData("pFkProduto", 1, 6, "Integer");
                lMetaData[1] = new DSRESTParameterMetaData("pFkPedidoItem", 1, 6, "Integer");
                lMetaData[2] = new DSRESTParameterMetaData("pNrosLotes", 2, 37, "TJSONArray");
                lMetaData[3] = new DSRESTParameterMetaData("pErrors", 2, 26, "string");
                lMetaData[4] = new DSRESTParameterMetaData("", 4, 4, "Boolean");
                this.TfOtr_ServerMethodsUnit_GetNrosLote_Metadata = lMetaData;
            }
            return this.TfOtr_ServerMethodsUnit_GetNrosLote_Metadata;
        }

        /**
         * Uses pErrors, not pErros, following the metadata name of slot 3.
         */
        public static class GetNrosLoteReturns {
            public TJSONArray pNrosLotes;
            public String pErrors;
            public boolean returnValue;
        }

        /**
         * GET: the two integer arguments go into slots 0 and 1 in argument order, and the batch
         * numbers come from slot 2.
         */
        public GetNrosLoteReturns GetNrosLote(int pProdutoID, int pEmpresaID) throws DBXException {
            DSRESTCommand cmd = getConnection().CreateCommand();
            cmd.setRequestType(DSHTTPRequestType.GET);
            cmd.setText("TfOtr_ServerMethodsUnit.GetNrosLote");
            cmd.prepare(get_TfOtr_ServerMethodsUnit_GetNrosLote_Metadata());
            cmd.getParameter(0).getValue().SetAsInt32( pProdutoID );
            cmd.getParameter(1).getValue().SetAsInt32( pEmpresaID );
            getConnection().execute(cmd);
            GetNrosLoteReturns ret = new GetNrosLoteReturns();
            ret.pNrosLotes = (TJSONArray) cmd.getParameter(2).getValue().GetAsJSONValue();
            ret.pErrors = cmd.getParameter(3).getValue().GetAsString();
            ret.returnValue = cmd.getParameter(4).getValue().GetAsBoolean();
            return ret;
        }

        private DSRESTParameterMetaData[] get_TfOtr_ServerMethodsUnit_SetNrosLote_Metadata() {
            // Three slots: pJSONIn object as input, pErros, and the return value.
            if ( TfOtr_ServerMethodsUnit_SetNrosLote_Metadata == null) {
                TfOtr_ServerMethodsUnit_SetNrosLote_Metadata = new DSRESTParameterMetaData[] {
                    new DSRESTParameterMetaData("pJSONIn", 1, 37, "TJSONObject"),
                    new DSRESTParameterMetaData("pErros", 2, 26, "string"),
                    new DSRESTParameterMetaData("", 4, 4, "Boolean")
                };
            }
            return TfOtr_ServerMethodsUnit_SetNrosLote_Metadata;
        }

        /**
         * Holder for SetNrosLote: error text and result.
         */
        public static class SetNrosLoteReturns {
            public String pErros;
            public boolean returnValue;
        }

        /**
         * POST with the batch data as one object; only the outcome comes back.
         */
        public SetNrosLoteReturns SetNrosLote(TJSONObject pJSONIn) throws DBXException {
            DSRESTCommand cmd = getConnection().CreateCommand();
            cmd.setRequestType(DSHTTPRequestType.POST);
            cmd.setText("TfOtr_ServerMethodsUnit.SetNrosLote");
            cmd.prepare(get_TfOtr_ServerMethodsUnit_SetNrosLote_Metadata());
            cmd.getParameter(0).getValue().SetAsJSONValue(pJSONIn);
            getConnection().execute(cmd);
            SetNrosLoteReturns ret = new SetNrosLoteReturns();
            ret.pErros = cmd.getParameter(1).getValue().GetAsString();
            ret.returnValue = cmd.getParameter(2).getValue().GetAsBoolean();
            return ret;
        }

        private DSRESTParameterMetaData[] get_TfOtr_ServerMethodsUnit_GetLocalizacao_Metadata() {
            // Five slots: pFkProduto and pFkEmpresa as inputs, pLocalizacao and pErrors as string
            // outputs, and the return value.
            if ( TfOtr_ServerMethodsUnit_GetLocalizacao_Metadata == null) {
                TfOtr_ServerMethodsUnit_GetLocalizacao_Metadata = new DSRESTParameterMetaData[] {
                    new DSRESTParameterMetaData("pFkProduto", 1, 6, "Integer"),
                    new DSRESTParameterMetaData("pFkEmpresa", 1, 6, "Integer"),
                    new DSRESTParameterMetaData("pLocalizacao", 2, 26, "string"),
                    new DSRESTParameterMetaData("pErrors", 2, 26, "string"),
                    new DSRESTParameterMetaData("", 4, 4, "Boolean")
                };
            }
            return TfOtr_ServerMethodsUnit_GetLocalizacao_Metadata;
        }

        /**
         * pLocalizacao is a plain string read from slot 2.
         */
        public static class GetLocalizacaoReturns {
            public String pLocalizacao;
            public String pErrors;
            public boolean returnValue;
        }

        /**
         * GET with a product id and a company id in slots 0 and 1.
         */
        public GetLocalizacaoReturns GetLocalizacao(int pFkProduto, int pFkEmpresa) throws DBXException {
            DSRESTCommand cmd = getConnection().CreateCommand();
            cmd.setRequestType(DSHTTPRequestType.GET);
            cmd.setText("TfOtr_ServerMethodsUnit.GetLocalizacao");
            cmd.prepare(get_TfOtr_ServerMethodsUnit_GetLocalizacao_Metadata());
            cmd.getParameter(0).getValue().SetAsInt32( pFkProduto );
            cmd.getParameter(1).getValue().SetAsInt32( pFkEmpresa );
            getConnection().execute(cmd);
            GetLocalizacaoReturns ret = new GetLocalizacaoReturns();
            ret.pLocalizacao = cmd.getParameter(2).getValue().GetAsString();
            ret.pErrors = cmd.getParameter(3).getValue().GetAsString();
            ret.returnValue = cmd.getParameter(4).getValue().GetAsBoolean();
            return ret;
        }

        private DSRESTParameterMetaData[] get_TfOtr_ServerMethodsUnit_SetLocalizacao_Metadata() {
            // Three slots: pJSONIn object as input, pErros, and the return value.
            if ( TfOtr_ServerMethodsUnit_SetLocalizacao_Metadata == null) {
                TfOtr_ServerMethodsUnit_SetLocalizacao_Metadata = new DSRESTParameterMetaData[] {
                    new DSRESTParameterMetaData("pJSONIn", 1, 37, "TJSONObject"),
                    new DSRESTParameterMetaData("pErros", 2, 26, "string"),
                    new DSRESTParameterMetaData("", 4, 4, "Boolean")
                };
            }
            return TfOtr_ServerMethodsUnit_SetLocalizacao_Metadata;
        }

        /**
         * Holder for SetLocalizacao: error text and result.
         */
        public static class SetLocalizacaoReturns {
            public String pErros;
            public boolean returnValue;
        }

        /**
         * POST with one object, the write counterpart of GetLocalizacao; only error text and the
         * flag come back.
         */
        public SetLocalizacaoReturns SetLocalizacao(TJSONObject pJSONIn) throws DBXException {
            DSRESTCommand cmd = getConnection().CreateCommand();
            cmd.setRequestType(DSHTTPRequestType.POST);
            cmd.setText("TfOtr_ServerMethodsUnit.SetLocalizacao");
            cmd.prepare(get_TfOtr_ServerMethodsUnit_SetLocalizacao_Metadata());
            cmd.getParameter(0).getValue().SetAsJSONValue(pJSONIn);
            getConnection().execute(cmd);
            SetLocalizacaoReturns ret = new SetLocalizacaoReturns();
            ret.pErros = cmd.getParameter(1).getValue().GetAsString();
            ret.returnValue = cmd.getParameter(2).getValue().GetAsBoolean();
            return ret;
        }

        private DSRESTParameterMetaData[] get_TfOtr_ServerMethodsUnit_ValidaToken_Metadata() {
            // Four slots: pToken as input, pSistemas array and pErrors as outputs, and the return
            // value.
            if ( TfOtr_ServerMethodsUnit_ValidaToken_Metadata == null) {
                TfOtr_ServerMethodsUnit_ValidaToken_Metadata = new DSRESTParameterMetaData[] {
                    new DSRESTParameterMetaData("pToken", 1, 26, "string"),
                    new DSRESTParameterMetaData("pSistemas", 2, 37, "TJSONArray"),
                    new DSRESTParameterMetaData("pErrors", 2, 26, "string"),
                    new DSRESTParameterMetaData("", 4, 4, "Boolean")
                };
            }
            return TfOtr_ServerMethodsUnit_ValidaToken_Metadata;
        }

        /**
         * pSistemas is the JSON array read from slot 1.
         */
        public static class ValidaTokenReturns {
            public TJSONArray pSistemas;
            public String pErrors;
            public boolean returnValue;
        }

        /**
         * GET with the token string; the array of systems comes back in slot 1.
         */
        public ValidaTokenReturns ValidaToken(String pToken) throws DBXException {
            DSRESTCommand cmd = getConnection().CreateCommand();
            cmd.setRequestType(DSHTTPRequestType.GET);
            cmd.setText("TfOtr_ServerMethodsUnit.ValidaToken");
            cmd.prepare(get_TfOtr_ServerMethodsUnit_ValidaToken_Metadata());
            cmd.getParameter(0).getValue().SetAsString( pToken );
            getConnection().execute(cmd);
            ValidaTokenReturns ret = new ValidaTokenReturns();
            ret.pSistemas = (TJSONArray) cmd.getParameter(1).getValue().GetAsJSONValue();
            ret.pErrors = cmd.getParameter(2).getValue().GetAsString();
            ret.returnValue = cmd.getParameter(3).getValue().GetAsBoolean();
            return ret;
        }

        private DSRESTParameterMetaData[] get_TfOtr_ServerMethodsUnit_ValidaSemToken_Metadata() {
            // Five slots: pCNPJ and pVersao as string inputs, pSistemas array and pErrors as
            // outputs, and the return value.
            if ( TfOtr_ServerMethodsUnit_ValidaSemToken_Metadata == null) {
                TfOtr_ServerMethodsUnit_ValidaSemToken_Metadata = new DSRESTParameterMetaData[] {
                    new DSRESTParameterMetaData("pCNPJ", 1, 26, "string"),
                    new DSRESTParameterMetaData("pVersao", 1, 26, "string"),
                    new DSRESTParameterMetaData("pSistemas", 2, 37, "TJSONArray"),
                    new DSRESTParameterMetaData("pErrors", 2, 26, "string"),
                    new DSRESTParameterMetaData("", 4, 4, "Boolean")
                };
            }
            return TfOtr_ServerMethodsUnit_ValidaSemToken_Metadata;
        }

        /**
         * The same fields as ValidaTokenReturns, filled from slots 2 to 4.
         */
        public static class ValidaSemTokenReturns {
            public TJSONArray pSistemas;
            public String pErrors;
            public boolean returnValue;
        }

        /**
         * GET with two strings. The outputs sit one index higher than in ValidaToken because there
         * is one more input.
         */
        public ValidaSemTokenReturns ValidaSemToken(String pCNPJ, String pVersao) throws DBXException {
            DSRESTCommand cmd = getConnection().CreateCommand();
            cmd.setRequestType(DSHTTPRequestType.GET);
            cmd.setText("TfOtr_ServerMethodsUnit.ValidaSemToken");
            cmd.prepare(get_TfOtr_ServerMethodsUnit_ValidaSemToken_Metadata());
            cmd.getParameter(0).getValue().SetAsString( pCNPJ );
            cmd.getParameter(1).getValue().SetAsString( pVersao );
            getConnection().execute(cmd);
            ValidaSemTokenReturns ret = new ValidaSemTokenReturns();
            ret.pSistemas = (TJSONArray) cmd.getParameter(2).getValue().GetAsJSONValue();
            ret.pErrors = cmd.getParameter(3).getValue().GetAsString();
            ret.returnValue = cmd.getParameter(4).getValue().GetAsBoolean();
            return ret;
        }

        private DSRESTParameterMetaData[] get_TfOtr_ServerMethodsUnit_RecuperarToken_Metadata() {
            // Four slots: pCNPJ as input, pResult array and pErrors as outputs, and the return
            // value.
            if ( TfOtr_ServerMethodsUnit_RecuperarToken_Metadata == null) {
                TfOtr_ServerMethodsUnit_RecuperarToken_Metadata = new DSRESTParameterMetaData[] {
                    new DSRESTParameterMetaData("pCNPJ", 1, 26, "string"),
                    new DSRESTParameterMetaData("pResult", 2, 37, "TJSONArray"),
                    new DSRESTParameterMetaData("pErrors", 2, 26, "string"),
                    new DSRESTParameterMetaData("", 4, 4, "Boolean")
                };
            }
            return TfOtr_ServerMethodsUnit_RecuperarToken_Metadata;
        }

        /**
         * Holder for RecuperarToken: a result array, error text and flag.
         */
        public static class RecuperarTokenReturns {
            public TJSONArray pResult;
            public String pErrors;
            public boolean returnValue;
        }

        /**
         * GET with the document string; the result array is read from slot 1.
         */
        public RecuperarTokenReturns RecuperarToken(String pCNPJ) throws DBXException {
            DSRESTCommand cmd = getConnection().CreateCommand();
            cmd.setRequestType(DSHTTPRequestType.GET);
            cmd.setText("TfOtr_ServerMethodsUnit.RecuperarToken");
            cmd.prepare(get_TfOtr_ServerMethodsUnit_RecuperarToken_Metadata());
            cmd.getParameter(0).getValue().SetAsString( pCNPJ );
            getConnection().execute(cmd);
            RecuperarTokenReturns ret = new RecuperarTokenReturns();
            ret.pResult = (TJSONArray) cmd.getParameter(1).getValue().GetAsJSONValue();
            ret.pErrors = cmd.getParameter(2).getValue().GetAsString();
            ret.returnValue = cmd.getParameter(3).getValue().GetAsBoolean();
            return ret;
        }

        private DSRESTParameterMetaData[] get_TfOtr_ServerMethodsUnit_GetVersoesLancadas_Metadata() {
            // Three slots, all coming back from the server: pResult array, pErrors, and the return
            // value.
            if ( TfOtr_ServerMethodsUnit_GetVersoesLancadas_Metadata == null) {
                TfOtr_ServerMethodsUnit_GetVersoesLancadas_Metadata = new DSRESTParameterMetaData[] {
                    new DSRESTParameterMetaData("pResult", 2, 37, "TJSONArray"),
                    new DSRESTParameterMetaData("pErrors", 2, 26, "string"),
                    new DSRESTParameterMetaData("", 4, 4, "Boolean")
                };
            }
            return TfOtr_ServerMethodsUnit_GetVersoesLancadas_Metadata;
        }

        /**
         * Holder for GetVersoesLancadas: the list of versions as a JSON array, error text and
         * result.
         */
        public static class GetVersoesLancadasReturns {
            public TJSONArray pResult;
            public String pErrors;
            public boolean returnValue;
        }

        /**
         * GET with no inputs, so the outputs occupy slots 0 to 2.
         */
        public GetVersoesLancadasReturns GetVersoesLancadas() throws DBXException {
            DSRESTCommand cmd = getConnection().CreateCommand();
            cmd.setRequestType(DSHTTPRequestType.GET);
            cmd.setText("TfOtr_ServerMethodsUnit.GetVersoesLancadas");
            cmd.prepare(get_TfOtr_ServerMethodsUnit_GetVersoesLancadas_Metadata());
            getConnection().execute(cmd);
            GetVersoesLancadasReturns ret = new GetVersoesLancadasReturns();
            ret.pResult = (TJSONArray) cmd.getParameter(0).getValue().GetAsJSONValue();
            ret.pErrors = cmd.getParameter(1).getValue().GetAsString();
            ret.returnValue = cmd.getParameter(2).getValue().GetAsBoolean();
            return ret;
        }
    }
}
