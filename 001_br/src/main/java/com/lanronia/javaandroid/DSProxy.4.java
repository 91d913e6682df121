package com.lanronia.javaandroid;

/**
 * Proxy class for the TfOtr server methods: the cached parameter metadata, the
 * return holders and the remote call wrappers.
 */
public class DSProxy {

   public static class TfOtr_ServerMethodsUnit extends DSAdmin {

      private DSRESTParameterMetaData[] TfOtr_ServerMethodsUnit_CnsPedidoControleEntrega_Metadata;

      public static class CnsPedidoControleEntregaReturns {
         public TJSONArray pText;
         public String pErros;
         public boolean returnValue;
      }

      private DSRESTParameterMetaData[] get_TfOtr_ServerMethodsUnit_CnsPedidoControleEntrega_Metadata() {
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

      public com.lanronia.javaandroid.DSProxy.TfOtr_ServerMethodsUnit.CnsPedidoControleEntregaReturns CnsPedidoControleEntrega(TJSONObject pCampos) throws DBXException {
         DSRESTCommand cmd = getConnection().CreateCommand();
         cmd.setRequestType(DSHTTPRequestType.POST);
         cmd.setText("TfOtr_ServerMethodsUnit.CnsPedidoControleEntrega");
         cmd.prepare(get_TfOtr_ServerMethodsUnit_CnsPedidoControleEntrega_Metadata());
         
         cmd.getParameter(0).getValue().SetAsJSONValue(pCampos);
         
         getConnection().execute(cmd);
         com.lanronia.javaandroid.DSProxy.TfOtr_ServerMethodsUnit.CnsPedidoControleEntregaReturns ret = new com.lanronia.javaandroid.DSProxy.TfOtr_ServerMethodsUnit.CnsPedidoControleEntregaReturns();
         ret.pText = (TJSONArray) cmd.getParameter(1).getValue().GetAsJSONValue();
         ret.pErros = cmd.getParameter(2).getValue().GetAsString();
         ret.returnValue = cmd.getParameter(3).getValue().GetAsBoolean();
         return ret;
      }

      private DSRESTParameterMetaData[] TfOtr_ServerMethodsUnit_GerarPedidoEnvio_Metadata;

      public static class GerarPedidoEnvioReturns {
         public String pErros;
         public boolean returnValue;
      }

      private DSRESTParameterMetaData[] get_TfOtr_ServerMethodsUnit_GerarPedidoEnvio_Metadata() {
         if (TfOtr_ServerMethodsUnit_GerarPedidoEnvio_Metadata == null) {
            TfOtr_ServerMethodsUnit_GerarPedidoEnvio_Metadata = new DSRESTParameterMetaData[] {
              new DSRESTParameterMetaData("pCampos", 1, 37, "TJSONObject"),
              new DSRESTParameterMetaData("pErros", 2, 26, "string"),
              new DSRESTParameterMetaData("", 4, 4, "Boolean")
            };
         }
         return TfOtr_ServerMethodsUnit_GerarPedidoEnvio_Metadata;
      }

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

      private DSRESTParameterMetaData[] TfOtr_ServerMethodsUnit_GerarPedidoEntrega_Metadata;

      public static class GerarPedidoEntregaReturns {
         public String pErros;
         public boolean returnValue;
      }

      private DSRESTParameterMetaData[] get_TfOtr_ServerMethodsUnit_GerarPedidoEntrega_Metadata() {
         if (TfOtr_ServerMethodsUnit_GerarPedidoEntrega_Metadata == null) {
            TfOtr_ServerMethodsUnit_GerarPedidoEntrega_Metadata = new DSRESTParameterMetaData[] {
              new DSRESTParameterMetaData("pCampos", 1, 37, "TJSONObject"),
              new DSRESTParameterMetaData("pErros", 2, 26, "string"),
              new DSRESTParameterMetaData("", 4, 4, "Boolean")
            };
         }
         return TfOtr_ServerMethodsUnit_GerarPedidoEntrega_Metadata;
      }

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

      private DSRESTParameterMetaData[] TfOtr_ServerMethodsUnit_VerificarEntrega_Metadata;

      public static class VerificarEntregaReturns {
         public String pErros;
         public boolean returnValue;
      }

      private DSRESTParameterMetaData[] get_TfOtr_ServerMethodsUnit_VerificarEntrega_Metadata() {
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
         ret.returnValue = cmd.getParameter(5).getValue().GetAsBoolean();
         return ret;
      }

      private DSRESTParameterMetaData[] TfOtr_ServerMethodsUnit_VerificarEntregaArray_Metadata;

      public static class VerificarEntregaArrayReturns {
         public TJSONArray pPedidosCorretos;
         public TJSONArray pPedidosIncorretos;
         public String pErros;
         public boolean returnValue;
      }

      private DSRESTParameterMetaData[] get_TfOtr_ServerMethodsUnit_VerificarEntregaArray_Metadata() {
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
         ret.pPedidosCorretos = (TJSONArray) cmd.getParameter(4).getValue().GetAsJSONValue();
         ret.pPedidosIncorretos = (TJSONArray) cmd.getParameter(5).getValue().GetAsJSONValue();
         ret.pErros = cmd.getParameter(6).getValue().GetAsString();
         ret.returnValue = cmd.getParameter(7).getValue().GetAsBoolean();
         return ret;
      }

      private DSRESTParameterMetaData[] TfOtr_ServerMethodsUnit_RetornaDadosEntregas_Metadata;

      public static class RetornaDadosEntregasReturns {
         public TJSONArray pRegistros;
         public String pErros;
         public boolean returnValue;
      }

      private DSRESTParameterMetaData[] get_TfOtr_ServerMethodsUnit_RetornaDadosEntregas_Metadata() {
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

      private DSRESTParameterMetaData[] TfOtr_ServerMethodsUnit_GerarPedidoEnvioTransp_Metadata;

      public static class GerarPedidoEnvioTranspReturns {
         public String pErros;
         public boolean returnValue;
      }

      private DSRESTParameterMetaData[] get_TfOtr_ServerMethodsUnit_GerarPedidoEnvioTransp_Metadata() {
         if (TfOtr_ServerMethodsUnit_GerarPedidoEnvioTransp_Metadata == null) {
            TfOtr_ServerMethodsUnit_GerarPedidoEnvioTransp_Metadata = new DSRESTParameterMetaData[] {
              new DSRESTParameterMetaData("pCampos", 1, 37, "TJSONArray"),
              new DSRESTParameterMetaData("pErros", 2, 26, "string"),
              new DSRESTParameterMetaData("", 4, 4, "Boolean")
            };
         }
         return TfOtr_ServerMethodsUnit_GerarPedidoEnvioTransp_Metadata;
      }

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

      private DSRESTParameterMetaData[] TfOtr_ServerMethodsUnit_UpdateAgenda_Metadata;

      public static class UpdateAgendaReturns {
         public TJSONArray pResult;
         public String pErros;
         public boolean returnValue;
      }

      private DSRESTParameterMetaData[] get_TfOtr_ServerMethodsUnit_UpdateAgenda_Metadata() {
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
         ret.pResult = (TJSONArray) cmd.getParameter(4).getValue().GetAsJSONValue();
         ret.pErros = cmd.getParameter(5).getValue().GetAsString();
         ret.returnValue = cmd.getParameter(6).getValue().GetAsBoolean();
         return ret;
      }

      private DSRESTParameterMetaData[] TfOtr_ServerMethodsUnit_AbrirFicha_Metadata;

      public static class AbrirFichaReturns {
         public TJSONObject pPedido;
         public TJSONArray pPedidoItem;
         public String pErros;
         public boolean returnValue;
      }

      private DSRESTParameterMetaData[] get_TfOtr_ServerMethodsUnit_AbrirFicha_Metadata() {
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

      private DSRESTParameterMetaData[] TfOtr_ServerMethodsUnit_AbrirFichaDadosPadrao_Metadata;

      public static class AbrirFichaDadosPadraoReturns {
         public TJSONObject pPedido;
         public TJSONArray pPedidoItem;
         public String pErros;
         public boolean returnValue;
      }

      private DSRESTParameterMetaData[] get_TfOtr_ServerMethodsUnit_AbrirFichaDadosPadrao_Metadata() {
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
         ret.returnValue = cmd.getParameter(10).getValue().GetAsBoolean();
         return ret;
      }

      private DSRESTParameterMetaData[] TfOtr_ServerMethodsUnit_AbrirPedido_Metadata;

      private DSRESTParameterMetaData[] get_TfOtr_ServerMethodsUnit_AbrirPedido_Metadata() {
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
}
}
