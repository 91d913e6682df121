package com.lanronia.javaandroid;

/**
* Client-side proxies for the server's REST methods.
*/
public class DSProxy {

    /**
* Wraps the REST methods of the server's "TfOtr_ServerMethodsUnit" with local methods.
*/
public static class TfOtr_ServerMethodsUnit extends DSAdmin {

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
    DSRESTCommand cmd = getConnection().CreateCommand();
          cmd.setRequestType(DSHTTPRequestType.GET);
      cmd.setText("TfOtr_ServerMethodsUnit.AbrirPedido");
    cmd.prepare(get_TfOtr_ServerMethodsUnit_AbrirPedido_Metadata());
    cmd.getParameter(0).getValue().SetAsInt32(pID );
    getConnection().execute(cmd);
    AbrirPedidoReturns _return_ = new AbrirPedidoReturns();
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
  
  private   DSRESTParameterMetaData[]  TfOtr_ServerMethodsUnit_CnsPedidoChaveAcesso_Metadata;
  /**
  * Cached method parameters metadata for the CnsPedidoChaveAcesso method
  */
  private DSRESTParameterMetaData[] get_TfOtr_ServerMethodsUnit_CnsPedidoChaveAcesso_Metadata() {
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
    DSRESTCommand cmd = getConnection().CreateCommand();
          cmd.setRequestType(DSHTTPRequestType.GET);
      cmd.setText("TfOtr_ServerMethodsUnit.CnsPedidoChaveAcesso");
    cmd.prepare(get_TfOtr_ServerMethodsUnit_CnsPedidoChaveAcesso_Metadata());
    cmd.getParameter(0).getValue().SetAsString(pChave );
    getConnection().execute(cmd);
    CnsPedidoChaveAcessoReturns _return_ = new CnsPedidoChaveAcessoReturns();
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
  
  private   DSRESTParameterMetaData[]  TfOtr_ServerMethodsUnit_GetStatus_Metadata;
  /**
  * Cached method parameters metadata for the GetStatus method
  */
  private DSRESTParameterMetaData[] get_TfOtr_ServerMethodsUnit_GetStatus_Metadata() {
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
    public TJSONObject pResult;
    public String pErros;
    public boolean returnValue;
  }
  
  private   DSRESTParameterMetaData[]  TfOtr_ServerMethodsUnit_CalculaST_Metadata;
  /**
  * Cached method parameters metadata for the CalculaST method
  */
  private DSRESTParameterMetaData[] get_TfOtr_ServerMethodsUnit_CalculaST_Metadata() {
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
    public String pLink;
    public String pErros;
    public boolean returnValue;
  }
  
  private   DSRESTParameterMetaData[]  TfOtr_ServerMethodsUnit_GerarLink_Metadata;
  /**
  * Cached method parameters metadata for the GerarLink method
  */
  private DSRESTParameterMetaData[] get_TfOtr_ServerMethodsUnit_GerarLink_Metadata() {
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
    public TJSONObject pImpressoras;
    public String pErros;
    public boolean returnValue;
  }
  
  private   DSRESTParameterMetaData[]  TfOtr_ServerMethodsUnit_GetImpressoras_Metadata;
  /**
  * Cached method parameters metadata for the GetImpressoras method
  */
  private DSRESTParameterMetaData[] get_TfOtr_ServerMethodsUnit_GetImpressoras_Metadata() {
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
    public String pErros;
    public boolean returnValue;
  }
  
  private   DSRESTParameterMetaData[]  TfOtr_ServerMethodsUnit_Imprimir_Metadata;
  /**
  * Cached method parameters metadata for the Imprimir method
  */
  private DSRESTParameterMetaData[] get_TfOtr_ServerMethodsUnit_Imprimir_Metadata() {
    if (TfOtr_ServerMethodsUnit_Imprimir_Metadata == null) {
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
        _return_.returnValue = cmd.getParameter(4).getValue().GetAsBoolean();
    return _return_; 
  }
  /**
  * Class wrapping the var parameters names, values and types.
  */
  public static class ImprimirJsonReturns {
    public String pErros;
    public boolean returnValue;
  }
  
  private   DSRESTParameterMetaData[]  TfOtr_ServerMethodsUnit_ImprimirJson_Metadata;
  /**
  * Cached method parameters metadata for the ImprimirJson method
  */
  private DSRESTParameterMetaData[] get_TfOtr_ServerMethodsUnit_ImprimirJson_Metadata() {
    if (TfOtr_ServerMethodsUnit_ImprimirJson_Metadata == null) {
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
    public String pErros;
    public boolean returnValue;
  }
  
  private   DSRESTParameterMetaData[]  TfOtr_ServerMethodsUnit_ImprimirNroVias_Metadata;
  /**
  * Cached method parameters metadata for the ImprimirNroVias method
  */
  private DSRESTParameterMetaData[] get_TfOtr_ServerMethodsUnit_ImprimirNroVias_Metadata() {
    if (TfOtr_ServerMethodsUnit_ImprimirNroVias_Metadata == null) {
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
    public String pErros;
    public boolean returnValue;
  }
  
  private   DSRESTParameterMetaData[]  TfOtr_ServerMethodsUnit_ImprimirDocAuxiliar_Metadata;
  /**
  * Cached method parameters metadata for the ImprimirDocAuxiliar method
  */
  private DSRESTParameterMetaData[] get_TfOtr_ServerMethodsUnit_ImprimirDocAuxiliar_Metadata() {
    if (TfOtr_ServerMethodsUnit_ImprimirDocAuxiliar_Metadata == null) {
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
    public String pErros;
    public boolean returnValue;
  }
  
  private   DSRESTParameterMetaData[]  TfOtr_ServerMethodsUnit_ImprimirLista_Metadata;
  /**
  * Cached method parameters metadata for the ImprimirLista method
  */
  private DSRESTParameterMetaData[] get_TfOtr_ServerMethodsUnit_ImprimirLista_Metadata() {
    if (TfOtr_ServerMethodsUnit_ImprimirLista_Metadata == null) {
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
    public TJSONObject pText;
    public String pErros;
    public boolean returnValue;
  }
  
  private   DSRESTParameterMetaData[]  TfOtr_ServerMethodsUnit_ImprimirTexto_Metadata;
  /**
  * Cached method parameters metadata for the ImprimirTexto method
  */
  private DSRESTParameterMetaData[] get_TfOtr_ServerMethodsUnit_ImprimirTexto_Metadata() {
    if (TfOtr_ServerMethodsUnit_ImprimirTexto_Metadata == null) {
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
        DSRESTCommand cmd = getConnection().CreateCommand();
        cmd.setRequestType(DSHTTPRequestType.GET);
        cmd.setText("TfOtr_ServerMethodsUnit.CompartilharListaEscolar");
        cmd.prepare(get_TfOtr_ServerMethodsUnit_ImprimirTexto_Metadata());
        cmd.getParameter(0).getValue().SetAsInt32(pListaId);
        getConnection().execute(cmd);
        CompartilharListaReturns _return_ = new CompartilharListaReturns();
        _return_.pText =  (TJSONObject)cmd.getParameter(1).getValue().GetAsJSONValue();
        _return_.pErros = cmd.getParameter(2).getValue().GetAsString();
        _return_.returnValue = cmd.getParameter(3).getValue().GetAsBoolean();
        return _return_;
    }
  }
}
