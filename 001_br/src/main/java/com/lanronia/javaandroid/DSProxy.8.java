package com.lanronia.javaandroid;

public class DSProxy {
  public static class TfOtr_ServerMethodsUnit extends DSAdmin  {
    public static class GetNrosLoteReturns {
      public TJSONArray pNrosLotes;
      public String pErrors;
      public boolean returnValue;
    }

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

    private DSRESTParameterMetaData[] TfOtr_ServerMethodsUnit_SetNrosLote_Metadata = null;
    private DSRESTParameterMetaData[] get_TfOtr_ServerMethodsUnit_SetNrosLote_Metadata() {
      if ( TfOtr_ServerMethodsUnit_SetNrosLote_Metadata == null) {
        TfOtr_ServerMethodsUnit_SetNrosLote_Metadata = new DSRESTParameterMetaData[] {
          new DSRESTParameterMetaData("pJSONIn", 1, 37, "TJSONObject"),
          new DSRESTParameterMetaData("pErros", 2, 26, "string"),
          new DSRESTParameterMetaData("", 4, 4, "Boolean")
        };
      }
      return TfOtr_ServerMethodsUnit_SetNrosLote_Metadata;
    }

    public static class SetNrosLoteReturns {
      public String pErros;
      public boolean returnValue;
    }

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

    private DSRESTParameterMetaData[] TfOtr_ServerMethodsUnit_GetLocalizacao_Metadata = null;
    private DSRESTParameterMetaData[] get_TfOtr_ServerMethodsUnit_GetLocalizacao_Metadata() {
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

    public static class GetLocalizacaoReturns {
      public String pLocalizacao;
      public String pErrors;
      public boolean returnValue;
    }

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

    private DSRESTParameterMetaData[] TfOtr_ServerMethodsUnit_SetLocalizacao_Metadata = null;
    private DSRESTParameterMetaData[] get_TfOtr_ServerMethodsUnit_SetLocalizacao_Metadata() {
      if ( TfOtr_ServerMethodsUnit_SetLocalizacao_Metadata == null) {
        TfOtr_ServerMethodsUnit_SetLocalizacao_Metadata = new DSRESTParameterMetaData[] {
          new DSRESTParameterMetaData("pJSONIn", 1, 37, "TJSONObject"),
          new DSRESTParameterMetaData("pErros", 2, 26, "string"),
          new DSRESTParameterMetaData("", 4, 4, "Boolean")
        };
      }
      return TfOtr_ServerMethodsUnit_SetLocalizacao_Metadata;
    }

    public static class SetLocalizacaoReturns {
      public String pErros;
      public boolean returnValue;
    }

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

    private DSRESTParameterMetaData[] TfOtr_ServerMethodsUnit_ValidaToken_Metadata = null;
    private DSRESTParameterMetaData[] get_TfOtr_ServerMethodsUnit_ValidaToken_Metadata() {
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

    public static class ValidaTokenReturns {
      public TJSONArray pSistemas;
      public String pErrors;
      public boolean returnValue;
    }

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

    private DSRESTParameterMetaData[] TfOtr_ServerMethodsUnit_ValidaSemToken_Metadata = null;
    private DSRESTParameterMetaData[] get_TfOtr_ServerMethodsUnit_ValidaSemToken_Metadata() {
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

    public static class ValidaSemTokenReturns {
      public TJSONArray pSistemas;
      public String pErrors;
      public boolean returnValue;
    }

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

    private DSRESTParameterMetaData[] TfOtr_ServerMethodsUnit_RecuperarToken_Metadata = null;
    private DSRESTParameterMetaData[] get_TfOtr_ServerMethodsUnit_RecuperarToken_Metadata() {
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

    public static class RecuperarTokenReturns {
      public TJSONArray pResult;
      public String pErrors;
      public boolean returnValue;
    }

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

    private DSRESTParameterMetaData[] TfOtr_ServerMethodsUnit_GetVersoesLancadas_Metadata = null;
    private DSRESTParameterMetaData[] get_TfOtr_ServerMethodsUnit_GetVersoesLancadas_Metadata() {
      if ( TfOtr_ServerMethodsUnit_GetVersoesLancadas_Metadata == null) {
        TfOtr_ServerMethodsUnit_GetVersoesLancadas_Metadata = new DSRESTParameterMetaData[] {
          new DSRESTParameterMetaData("pResult", 2, 37, "TJSONArray"),
          new DSRESTParameterMetaData("pErrors", 2, 26, "string"),
          new DSRESTParameterMetaData("", 4, 4, "Boolean")
        };
      }
      return TfOtr_ServerMethodsUnit_GetVersoesLancadas_Metadata;
    }

    public static class GetVersoesLancadasReturns {
      public TJSONArray pResult;
      public String pErrors;
      public boolean returnValue;
    }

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

    public static class GetCorrecaoReturns {
      public String pCorrecao;
      public boolean returnValue;
    }

    public static class GetProximosRegistrosReturns {
      public String pErros;
      public TJSONArray pResult;
      public boolean returnValue;
    }

    public static class GetProximosChangeReturns {
      public String pErros;
      public TJSONArray pResult;
      public boolean returnValue;
    }

    public static class GetAllNextChangesReturns {
      public String pError;
      public TJSONArray pResult;
      public boolean returnValue;
    }

    public static class GetRegistrosReturns {
      public String pErros;
      public TJSONArray pResult;
      public boolean returnValue;
    }

    public static class GetRegistrosJsonReturns {
      public String pErros;
      public TJSONArray pResult;
      public boolean returnValue;
    }

    public static class GetRegistrosSQLReturns {
      public String pErros;
      public TJSONArray pResult;
      public boolean returnValue;
    }

    public static class LoteReturns {
      public String pErros;
      public TJSONArray pResultado;
      public boolean returnValue;
    }

    public static class InsertReturns {
      public String pErros;
      public int pID;
      public boolean returnValue;
    }

    public static class UpdateUserSessionReturns {
      public String pErros;
      public boolean returnValue;
    }

    public static class UpdateReturns {
      public String pErros;
      public boolean returnValue;
    }

    public static class DeleteReturns {
      public String pErros;
      public boolean returnValue;
    }

    public static class GetTokenConfigReturns {
      public String pErros;
      public TJSONArray pResult;
      public boolean returnValue;
    }

    public static class AtualizacaoReturns {
      public int pBuildUltima;
      public String pLink;
      public boolean returnValue;
    }

    public static class AtualizacaoDinamicaReturns {
      public int pBuildUltima;
      public String pLink;
      public String pVersao;
      public boolean returnValue;
    }

    public static class AtualizacaoAutomaticaReturns {
      public int pBuildUltima;
      public String pLink;
      public String pVersao;
      public boolean returnValue;
    }

    public static class VerificaCadatroCNPFCPFReturns {
      public String pErros;
      public int pID;
      public boolean returnValue;
    }

    public static class CalculaPedidoReturns {
      public String pErros;
      public boolean returnValue;
    }

    public static class SetImagemLocalReturns {
      public String pErros;
      public boolean returnValue;
    }

    public static class CnsPedidoSeparacaoReturns {
      public String pErros;
      public TJSONArray pText;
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

    public static class CnsPedidoConferenciaReturns {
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

    public static class CnsPedidoConferenciaEntregaReturns {
      public String pErros;
      public TJSONArray pText;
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

    public static class CnsPedidoControleEntregaReturns {
      public String pErros;
      public TJSONArray pText;
      public boolean returnValue;
    }

    public static class GerarPedidoEnvioReturns {
      public String pErros;
      public boolean returnValue;
    }

    public static class GerarPedidoEntregaReturns {
      public String pErros;
      public boolean returnValue;
    }

    public static class VerificarEntregaReturns {
      public String pErros;
      public boolean returnValue;
    }

    public static class VerificarEntregaArrayReturns {
      public String pErros;
      public TJSONArray pPedidosCorretos;
      public TJSONArray pPedidosIncorretos;
      public boolean returnValue;
    }

    public static class RetornaDadosEntregasReturns {
      public String pErros;
      public TJSONArray pRegistros;
      public boolean returnValue;
    }

    public static class GerarPedidoEnvioTranspReturns {
      public String pErros;
      public boolean returnValue;
    }

    public static class UpdateAgendaReturns {
      public String pErros;
      public TJSONArray pResult;
      public boolean returnValue;
    }

    public static class AbrirFichaReturns {
      public String pErros;
      public TJSONObject pPedido;
      public TJSONArray pPedidoItem;
      public boolean returnValue;
    }

    public static class AbrirFichaDadosPadraoReturns {
      public String pErros;
      public TJSONObject pPedido;
      public TJSONArray pPedidoItem;
      public boolean returnValue;
    }

    public static class AbrirPedidoReturns {
      public String pErros;
      public TJSONObject pPedido;
      public TJSONArray pPedidoItem;
      public boolean returnValue;
    }

    public static class CnsPedidoChaveAcessoReturns {
      public String pErros;
      public int pPedidoId;
      public boolean returnValue;
    }

    public static class GetStatusReturns {
      public String pErros;
      public TJSONArray pResult;
      public boolean returnValue;
    }

    public static class CalculaSTReturns {
      public String pErros;
      public TJSONObject pResult;
      public boolean returnValue;
    }

    public static class GerarLinkReturns {
      public String pErros;
      public String pLink;
      public boolean returnValue;
    }

    public static class GetImpressorasReturns {
      public String pErros;
      public TJSONObject pImpressoras;
      public boolean returnValue;
    }

    public static class ImprimirReturns {
      public String pErros;
      public boolean returnValue;
    }

    public static class ImprimirJsonReturns {
      public String pErros;
      public boolean returnValue;
    }

    public static class ImprimirNroViasReturns {
      public String pErros;
      public boolean returnValue;
    }

    public static class ImprimirDocAuxiliarReturns {
      public String pErros;
      public boolean returnValue;
    }

    public static class ImprimirListaReturns {
      public String pErros;
      public boolean returnValue;
    }

    public static class ImprimirTextoReturns {
      public String pErros;
      public TJSONObject pText;
      public boolean returnValue;
    }

    public static class CompartilharListaReturns {
      public String pErros;
      public TJSONObject pText;
      public boolean returnValue;
    }

    public static class ImprimirTextoByLayoutIdReturns {
      public String pErros;
      public TJSONObject pText;
      public boolean returnValue;
    }

    public static class EstoqueAjusteReturns {
      public String pErros;
      public boolean returnValue;
    }

    public static class ImprimirCozinhaReturns {
      public String pErros;
      public boolean returnValue;
    }

    public static class BalancoAtivosReturns {
      public String pErros;
      public int pQuantidade;
      public boolean returnValue;
    }

    public static class ListaToBalancoReturns {
      public String pErros;
      public boolean returnValue;
    }

    public static class ListaToCompraInteligenteReturns {
      public String pErros;
      public boolean returnValue;
    }

    public static class AbrirPedidoFilaReturns {
      public String pErros;
      public TJSONObject pPedidoFila;
      public TJSONArray pPedidoFilaCarrinho;
      public int pPosicaoFila;
      public boolean returnValue;
    }

    public static class BaixarPedidoReturns {
      public String pErros;
      public TJSONObject pJSONOut;
      public boolean returnValue;
    }

    public static class GetTrocaDevolucaoReturns {
      public float pCredito;
      public String pErros;
      public TJSONArray pPedidos;
      public int pTipoTrocaPDV;
      public boolean returnValue;
    }

    public static class GerarNotaFiscalReturns {
      public String pErros;
      public String pUID;
      public boolean returnValue;
    }

    public static class GetStatusNotaFiscalReturns {
      public String pAviso;
      public String pErros;
      public int pNotaID;
      public boolean returnValue;
    }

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

  }
}
