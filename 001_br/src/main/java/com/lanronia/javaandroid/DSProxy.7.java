package com.lanronia.javaandroid;

public class DSProxy {

    // Datasnap proxy class to call methods of the corresponding Datasnap server class
    public static class TfOtr_ServerMethodsUnit extends DSAdmin {

        private DSRESTParameterMetaData[] TfOtr_ServerMethodsUnit_CaixaFechamento_Metadata;
        private DSRESTParameterMetaData[] TfOtr_ServerMethodsUnit_CancelarPedido_Metadata;
        private DSRESTParameterMetaData[] TfOtr_ServerMethodsUnit_GetEstoqueTodasEmpresas_Metadata;
        private DSRESTParameterMetaData[] TfOtr_ServerMethodsUnit_GetNfeXml_Metadata;
        private DSRESTParameterMetaData[] TfOtr_ServerMethodsUnit_GetNrosLote_Metadata;
        private DSRESTParameterMetaData[] TfOtr_ServerMethodsUnit_GetStatusCancelarPedido_Metadata;
        private DSRESTParameterMetaData[] TfOtr_ServerMethodsUnit_ImprimirCaixaFechamento_Metadata;
        private DSRESTParameterMetaData[] TfOtr_ServerMethodsUnit_ImprimirCaixaMovimento_Metadata;
        private DSRESTParameterMetaData[] TfOtr_ServerMethodsUnit_JuntarMesa_Metadata;
        private DSRESTParameterMetaData[] TfOtr_ServerMethodsUnit_NotificacaoDiferencaCaixaFechamento_Metadata;
        private DSRESTParameterMetaData[] TfOtr_ServerMethodsUnit_ProdutoImagemCamera_Metadata;
        private DSRESTParameterMetaData[] TfOtr_ServerMethodsUnit_getNotaFiscalXML_Metadata;

        public static class getNotaFiscalXMLReturns {
            public String pErros;
            public String pXML;
            public boolean returnValue;
        }

        public static class CancelarPedidoReturns {
            public String pErros;
            public TJSONObject pJSONOut;
            public boolean returnValue;
        }

        public static class GetStatusCancelarPedidoReturns {
            public String pErros;
            public TJSONObject pJSONOut;
            public boolean returnValue;
        }

        public static class GetNfeXmlReturns {
            public String pErros;
            public TJSONObject pJSONOut;
            public boolean returnValue;
        }

        public static class CaixaFechamentoReturns {
            public String pErros;
            public TJSONObject pJSONOut;
            public boolean returnValue;
        }

        public static class ImprimirCaixaMovimentoReturns {
            public String pErros;
            public boolean returnValue;
        }

        public static class ImprimirCaixaFechamentoReturns {
            public String pErros;
            public boolean returnValue;
        }

        public static class ProdutoImagemCameraReturns {
            public String pErros;
            public int pImagemId;
            public boolean returnValue;
        }

        public static class JuntarMesaReturns {
            public String pErros;
            public boolean returnValue;
        }

        public static class NotificacaoDiferencaCaixaFechamentoReturns {
            public String pErros;
            public boolean returnValue;
        }

        public static class GetEstoqueTodasEmpresasReturns {
            public String pErros;
            public TJSONArray pJsonOut;
            public boolean returnValue;
        }

        // Parameter directions: 1 = input, 2 = output, 4 = return value
        private DSRESTParameterMetaData[] get_TfOtr_ServerMethodsUnit_getNotaFiscalXML_Metadata() {
            if (this.TfOtr_ServerMethodsUnit_getNotaFiscalXML_Metadata == null) {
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
            if (this.TfOtr_ServerMethodsUnit_JuntarMesa_Metadata == null) {
                DSRESTParameterMetaData[] lMetaData = new DSRESTParameterMetaData[3];
                lMetaData[0] = new DSRESTParameterMetaData("pJSONIn", 1, 37, "TJSONObject");
                lMetaData[1] = new DSRESTParameterMetaData("pErros", 2, 26, "string");
                lMetaData[2] = new DSRESTParameterMetaData("", 4, 4, "Boolean");
                this.TfOtr_ServerMethodsUnit_JuntarMesa_Metadata = lMetaData;
            }
            return this.TfOtr_ServerMethodsUnit_JuntarMesa_Metadata;
        }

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
            if (this.TfOtr_ServerMethodsUnit_NotificacaoDiferencaCaixaFechamento_Metadata == null) {
                DSRESTParameterMetaData[] lMetaData = new DSRESTParameterMetaData[3];
                lMetaData[0] = new DSRESTParameterMetaData("pJSONIn", 1, 37, "TJSONObject");
                lMetaData[1] = new DSRESTParameterMetaData("pErros", 2, 26, "string");
                lMetaData[2] = new DSRESTParameterMetaData("", 4, 4, "Boolean");
                this.TfOtr_ServerMethodsUnit_NotificacaoDiferencaCaixaFechamento_Metadata = lMetaData;
            }
            return this.TfOtr_ServerMethodsUnit_NotificacaoDiferencaCaixaFechamento_Metadata;
        }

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

    }

}
