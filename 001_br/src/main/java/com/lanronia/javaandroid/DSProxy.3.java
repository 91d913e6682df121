package com.lanronia.javaandroid;

public class DSProxy {

  public static class TfOtr_ServerMethodsUnit extends DSAdmin {

    public static class AtualizacaoAutomaticaReturns {
      public int pBuildUltima;
      public String pLink;
      public String pVersao;
      public boolean returnValue;
    }

    public static class CnsPedidoConferenciaReturns {
      public String pErros;
      public TJSONArray pText;
      public boolean returnValue;
    }

    public static class CnsPedidoConferenciaEntregaReturns {
      public String pErros;
      public TJSONArray pText;
      public boolean returnValue;
    }

    public static class CalculaPedidoReturns {
      public String pErros;
      public boolean returnValue;
    }

    public static class CnsPedidoSeparacaoReturns {
      public String pErros;
      public TJSONArray pText;
      public boolean returnValue;
    }

    public static class RetornaConferenciaReturns {
      public TJSONObject pConferencia;
      public TJSONArray pConferenciaItem;
      public String pErros;
      public TJSONObject pPedido;
      public TJSONArray pPedidoItem;
      public boolean returnValue;
    }

    public static class RetornaSeparacaoReturns {
      public String pErros;
      public TJSONObject pPedido;
      public TJSONArray pPedidoItem;
      public TJSONObject pSeparacao;
      public TJSONArray pSeparacaoItem;
      public boolean returnValue;
    }

    public static class RetornaConferenciaEntregaReturns {
      public TJSONObject pConferencia;
      public TJSONArray pConferenciaItem;
      public String pErros;
      public TJSONObject pPedido;
      public TJSONArray pPedidoItem;
      public boolean returnValue;
    }

    public static class SetImagemLocalReturns {
      public String pErros;
      public boolean returnValue;
    }

    public static class VerificaCadatroCNPFCPFReturns {
      public String pErros;
      public int pID;
      public boolean returnValue;
    }

    private DSRESTParameterMetaData[] TfOtr_ServerMethodsUnit_CloseSession_Metadata;
    private DSRESTParameterMetaData[] TfOtr_ServerMethodsUnit_VerificaCadatroCNPFCPF_Metadata;
    private DSRESTParameterMetaData[] TfOtr_ServerMethodsUnit_CalculaPedido_Metadata;
    private DSRESTParameterMetaData[] TfOtr_ServerMethodsUnit_SetImagemLocal_Metadata;
    private DSRESTParameterMetaData[] TfOtr_ServerMethodsUnit_CnsPedidoSeparacao_Metadata;
    private DSRESTParameterMetaData[] TfOtr_ServerMethodsUnit_RetornaSeparacao_Metadata;
    private DSRESTParameterMetaData[] TfOtr_ServerMethodsUnit_CnsPedidoConferencia_Metadata;
    private DSRESTParameterMetaData[] TfOtr_ServerMethodsUnit_RetornaConferencia_Metadata;
    private DSRESTParameterMetaData[] TfOtr_ServerMethodsUnit_CnsPedidoConferenciaEntrega_Metadata;
    private DSRESTParameterMetaData[] TfOtr_ServerMethodsUnit_RetornaConferenciaEntrega_Metadata;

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
      output.returnValue = commonCommand.getParameter(5).getValue().GetAsBoolean();
      return output;
    }

    private DSRESTParameterMetaData[] get_TfOtr_ServerMethodsUnit_CloseSession_Metadata() {
      if (TfOtr_ServerMethodsUnit_CloseSession_Metadata == null) {
        TfOtr_ServerMethodsUnit_CloseSession_Metadata = new DSRESTParameterMetaData[] {
          new DSRESTParameterMetaData("", 4, 4, "Boolean") };
      }
      return TfOtr_ServerMethodsUnit_CloseSession_Metadata;
    }

    public boolean CloseSession() throws DBXException {
      DSRESTCommand commonCommand = getConnection().CreateCommand();
      commonCommand.setRequestType(DSHTTPRequestType.GET);
      commonCommand.setText("TfOtr_ServerMethodsUnit.CloseSession");
      commonCommand.prepare(get_TfOtr_ServerMethodsUnit_CloseSession_Metadata());
      getConnection().execute(commonCommand);
      return commonCommand.getParameter(0).getValue().GetAsBoolean();
    }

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
      if (TfOtr_ServerMethodsUnit_CalculaPedido_Metadata == null) {
        TfOtr_ServerMethodsUnit_CalculaPedido_Metadata = new DSRESTParameterMetaData[] {
          new DSRESTParameterMetaData("pPedidoID", 1, 6, "Integer"),
          new DSRESTParameterMetaData("pErros", 2, 26, "string"),
          new DSRESTParameterMetaData("", 4, 4, "Boolean") };
      }
      return TfOtr_ServerMethodsUnit_CalculaPedido_Metadata;
    }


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
      if (TfOtr_ServerMethodsUnit_SetImagemLocal_Metadata == null) {
        TfOtr_ServerMethodsUnit_SetImagemLocal_Metadata = new DSRESTParameterMetaData[] {
          new DSRESTParameterMetaData("pLocal", 1, 4, "Boolean"),
          new DSRESTParameterMetaData("pErros", 2, 26, "string"),
          new DSRESTParameterMetaData("", 4, 4, "Boolean") };
      }
      return TfOtr_ServerMethodsUnit_SetImagemLocal_Metadata;
    }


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
      if (TfOtr_ServerMethodsUnit_CnsPedidoSeparacao_Metadata == null) {
        TfOtr_ServerMethodsUnit_CnsPedidoSeparacao_Metadata = new DSRESTParameterMetaData[] {
          new DSRESTParameterMetaData("pCampos", 1, 37, "TJSONObject"),
          new DSRESTParameterMetaData("pText", 2, 37, "TJSONArray"),
          new DSRESTParameterMetaData("pErros", 2, 26, "string"),
          new DSRESTParameterMetaData("", 4, 4, "Boolean") };
      }
      return TfOtr_ServerMethodsUnit_CnsPedidoSeparacao_Metadata;
    }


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
      if (TfOtr_ServerMethodsUnit_CnsPedidoConferencia_Metadata == null) {
        TfOtr_ServerMethodsUnit_CnsPedidoConferencia_Metadata = new DSRESTParameterMetaData[] {
          new DSRESTParameterMetaData("pCampos", 1, 37, "TJSONObject"),
          new DSRESTParameterMetaData("pText", 2, 37, "TJSONArray"),
          new DSRESTParameterMetaData("pErros", 2, 26, "string"),
          new DSRESTParameterMetaData("", 4, 4, "Boolean") };
      }
      return TfOtr_ServerMethodsUnit_CnsPedidoConferencia_Metadata;
    }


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
      if (TfOtr_ServerMethodsUnit_CnsPedidoConferenciaEntrega_Metadata == null) {
        TfOtr_ServerMethodsUnit_CnsPedidoConferenciaEntrega_Metadata = new DSRESTParameterMetaData[] {
          new DSRESTParameterMetaData("pCampos", 1, 37, "TJSONObject"),
          new DSRESTParameterMetaData("pText", 2, 37, "TJSONArray"),
          new DSRESTParameterMetaData("pErros", 2, 26, "string"),
          new DSRESTParameterMetaData("", 4, 4, "Boolean") };
      }
      return TfOtr_ServerMethodsUnit_CnsPedidoConferenciaEntrega_Metadata;
    }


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

  }

}
