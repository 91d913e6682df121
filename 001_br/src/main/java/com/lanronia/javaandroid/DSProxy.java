package com.lanronia.javaandroid;

public class DSProxy {
    public static class TfOtr_ServerMethodsUnit extends DSAdmin {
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
        private DSRESTParameterMetaData[] TfOtr_ServerMethodsUnit_getNotaFiscalXML_Metadata;

        public TfOtr_ServerMethodsUnit(DSRESTConnection connection) {
            super(connection);
        }

        private DSRESTParameterMetaData[] TfOtr_ServerMethodsUnit_DSServerModuleCreate_Metadata = null;
        private DSRESTParameterMetaData[] get_TfOtr_ServerMethodsUnit_DSServerModuleCreate_Metadata() {
            if (TfOtr_ServerMethodsUnit_DSServerModuleCreate_Metadata == null) {
                TfOtr_ServerMethodsUnit_DSServerModuleCreate_Metadata = new DSRESTParameterMetaData[] {
                    new DSRESTParameterMetaData("Sender", 1, 37, "TObject")
                };
            }
            return TfOtr_ServerMethodsUnit_DSServerModuleCreate_Metadata;
        }
        public void DSServerModuleCreate(TJSONObject Sender) throws DBXException {
            DSRESTCommand cmd = getConnection().CreateCommand();
            cmd.setRequestType(DSHTTPRequestType.POST);
            cmd.setText("TfOtr_ServerMethodsUnit.DSServerModuleCreate");
            cmd.prepare(get_TfOtr_ServerMethodsUnit_DSServerModuleCreate_Metadata());
            cmd.getParameter(0).getValue().SetAsJSONValue(Sender);
            getConnection().execute(cmd);
        }

        private DSRESTParameterMetaData[] TfOtr_ServerMethodsUnit_DSServerModuleDestroy_Metadata = null;
        private DSRESTParameterMetaData[] get_TfOtr_ServerMethodsUnit_DSServerModuleDestroy_Metadata() {
            if (TfOtr_ServerMethodsUnit_DSServerModuleDestroy_Metadata == null) {
                TfOtr_ServerMethodsUnit_DSServerModuleDestroy_Metadata = new DSRESTParameterMetaData[] {
                    new DSRESTParameterMetaData("Sender", 1, 37, "TObject")
                };
            }
            return TfOtr_ServerMethodsUnit_DSServerModuleDestroy_Metadata;
        }
        public void DSServerModuleDestroy(TJSONObject Sender) throws DBXException {
            DSRESTCommand cmd = getConnection().CreateCommand();
            cmd.setRequestType(DSHTTPRequestType.POST);
            cmd.setText("TfOtr_ServerMethodsUnit.DSServerModuleDestroy");
            cmd.prepare(get_TfOtr_ServerMethodsUnit_DSServerModuleDestroy_Metadata());
            cmd.getParameter(0).getValue().SetAsJSONValue(Sender);
            getConnection().execute(cmd);
        }

        private DSRESTParameterMetaData[] TfOtr_ServerMethodsUnit_EchoString_Metadata = null;
        private DSRESTParameterMetaData[] get_TfOtr_ServerMethodsUnit_EchoString_Metadata() {
            if (TfOtr_ServerMethodsUnit_EchoString_Metadata == null) {
                TfOtr_ServerMethodsUnit_EchoString_Metadata = new DSRESTParameterMetaData[] {
                    new DSRESTParameterMetaData("Value", 1, 26, "string"),
                    new DSRESTParameterMetaData("", 4, 26, "string")
                };
            }
            return TfOtr_ServerMethodsUnit_EchoString_Metadata;
        }
        public String EchoString(String Value) throws DBXException {
            DSRESTCommand cmd = getConnection().CreateCommand();
            cmd.setRequestType(DSHTTPRequestType.GET);
            cmd.setText("TfOtr_ServerMethodsUnit.EchoString");
            cmd.prepare(get_TfOtr_ServerMethodsUnit_EchoString_Metadata());
            cmd.getParameter(0).getValue().SetAsString(Value);
            getConnection().execute(cmd);
            return cmd.getParameter(1).getValue().GetAsString();
        }

        private DSRESTParameterMetaData[] TfOtr_ServerMethodsUnit_AfterConstruction_Metadata = null;
        private DSRESTParameterMetaData[] get_TfOtr_ServerMethodsUnit_AfterConstruction_Metadata() {
            if (TfOtr_ServerMethodsUnit_AfterConstruction_Metadata == null) {
                TfOtr_ServerMethodsUnit_AfterConstruction_Metadata = new DSRESTParameterMetaData[] {
                };
            }
            return TfOtr_ServerMethodsUnit_AfterConstruction_Metadata;
        }
        public void AfterConstruction() throws DBXException {
            DSRESTCommand cmd = getConnection().CreateCommand();
            cmd.setRequestType(DSHTTPRequestType.GET);
            cmd.setText("TfOtr_ServerMethodsUnit.AfterConstruction");
            cmd.prepare(get_TfOtr_ServerMethodsUnit_AfterConstruction_Metadata());
            getConnection().execute(cmd);
        }

        private DSRESTParameterMetaData[] TfOtr_ServerMethodsUnit_GetReplicadorVersion_Metadata = null;
        private DSRESTParameterMetaData[] get_TfOtr_ServerMethodsUnit_GetReplicadorVersion_Metadata() {
            if (TfOtr_ServerMethodsUnit_GetReplicadorVersion_Metadata == null) {
                TfOtr_ServerMethodsUnit_GetReplicadorVersion_Metadata = new DSRESTParameterMetaData[] {
                    new DSRESTParameterMetaData("", 4, 26, "string")
                };
            }
            return TfOtr_ServerMethodsUnit_GetReplicadorVersion_Metadata;
        }
        public String GetReplicadorVersion() throws DBXException {
            DSRESTCommand cmd = getConnection().CreateCommand();
            cmd.setRequestType(DSHTTPRequestType.GET);
            cmd.setText("TfOtr_ServerMethodsUnit.GetReplicadorVersion");
            cmd.prepare(get_TfOtr_ServerMethodsUnit_GetReplicadorVersion_Metadata());
            getConnection().execute(cmd);
            return cmd.getParameter(0).getValue().GetAsString();
        }

        public static class GetCorrecaoReturns {
            public String pCorrecao;
            public boolean returnValue;
        }

        private DSRESTParameterMetaData[] TfOtr_ServerMethodsUnit_GetCorrecao_Metadata = null;
        private DSRESTParameterMetaData[] get_TfOtr_ServerMethodsUnit_GetCorrecao_Metadata() {
            if (TfOtr_ServerMethodsUnit_GetCorrecao_Metadata == null) {
                TfOtr_ServerMethodsUnit_GetCorrecao_Metadata = new DSRESTParameterMetaData[] {
                    new DSRESTParameterMetaData("pCorrecao", 2, 26, "string"),
                    new DSRESTParameterMetaData("", 4, 4, "Boolean")
                };
            }
            return TfOtr_ServerMethodsUnit_GetCorrecao_Metadata;
        }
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
        private DSRESTParameterMetaData[] get_TfOtr_ServerMethodsUnit_SetErro_Metadata() {
            if (TfOtr_ServerMethodsUnit_SetErro_Metadata == null) {
                TfOtr_ServerMethodsUnit_SetErro_Metadata = new DSRESTParameterMetaData[] {
                    new DSRESTParameterMetaData("pErro", 1, 26, "string"),
                    new DSRESTParameterMetaData("", 4, 4, "Boolean")
                };
            }
            return TfOtr_ServerMethodsUnit_SetErro_Metadata;
        }
        public boolean SetErro(String pErro) throws DBXException {
            DSRESTCommand cmd = getConnection().CreateCommand();
            cmd.setRequestType(DSHTTPRequestType.GET);
            cmd.setText("TfOtr_ServerMethodsUnit.SetErro");
            cmd.prepare(get_TfOtr_ServerMethodsUnit_SetErro_Metadata());
            cmd.getParameter(0).getValue().SetAsString(pErro);
            getConnection().execute(cmd);
            return cmd.getParameter(1).getValue().GetAsBoolean();
        }

        public static class GetProximosRegistrosReturns {
            public TJSONArray pResult;
            public String pErros;
            public boolean returnValue;
        }

        private DSRESTParameterMetaData[] TfOtr_ServerMethodsUnit_GetProximosRegistros_Metadata = null;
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
            returns.pResult = (TJSONArray) cmd.getParameter(3).getValue().GetAsJSONValue();
            returns.pErros = cmd.getParameter(4).getValue().GetAsString();
            returns.returnValue = cmd.getParameter(5).getValue().GetAsBoolean();
            return returns;
        }

        public static class GetProximosChangeReturns {
            public TJSONArray pResult;
            public String pErros;
            public boolean returnValue;
        }

        private DSRESTParameterMetaData[] TfOtr_ServerMethodsUnit_GetProximosChange_Metadata = null;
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

    }
}
