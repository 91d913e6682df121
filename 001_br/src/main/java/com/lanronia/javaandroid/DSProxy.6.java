package com.lanronia.javaandroid;

/*
 * Nested proxy for the TfOtr_ServerMethodsUnit server module: cached parameter
 * metadata for each remote method, the return-value holder classes, and one
 * call method per remote method that builds a command, runs it, and unpacks
 * the results.
 */
public class DSProxy {

	public static class TfOtr_ServerMethodsUnit extends DSAdmin {

		private DSRESTParameterMetaData[] TfOtr_ServerMethodsUnit_ImprimirTextoByLayoutId_Metadata;
		
		private DSRESTParameterMetaData[] get_TfOtr_ServerMethodsUnit_ImprimirTextoByLayoutId_Metadata() {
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

		public static class ImprimirTextoByLayoutIdReturns {
			public String pErros;
			public boolean returnValue;
			public TJSONObject pText;
		}
		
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

		private DSRESTParameterMetaData[] TfOtr_ServerMethodsUnit_EstoqueAjuste_Metadata;
		
		private DSRESTParameterMetaData[] get_TfOtr_ServerMethodsUnit_EstoqueAjuste_Metadata() {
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

		public static class EstoqueAjusteReturns {
			public String pErros;
			public boolean returnValue;
		}
		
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
			rt.returnValue = dbxCmd.getParameter(5).getValue().GetAsBoolean();
			return rt;
		}

		private DSRESTParameterMetaData[] TfOtr_ServerMethodsUnit_ImprimirCozinha_Metadata;
		
		private DSRESTParameterMetaData[] get_TfOtr_ServerMethodsUnit_ImprimirCozinha_Metadata() {
			if (TfOtr_ServerMethodsUnit_ImprimirCozinha_Metadata == null)
				TfOtr_ServerMethodsUnit_ImprimirCozinha_Metadata = new DSRESTParameterMetaData [] { 
						new DSRESTParameterMetaData("pPedidoID",  1, 6, "Integer"),
						new DSRESTParameterMetaData("pItemId",  1, 6, "Integer"),
						new DSRESTParameterMetaData("pErros",  2, 26, "string"),
						new DSRESTParameterMetaData("",  4, 4, "Boolean")
				};
			return TfOtr_ServerMethodsUnit_ImprimirCozinha_Metadata;
		}

		public static class ImprimirCozinhaReturns {
			public String pErros;
			public boolean returnValue;
		}
		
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

		private DSRESTParameterMetaData[] TfOtr_ServerMethodsUnit_BalancoAtivos_Metadata;
		
		private DSRESTParameterMetaData[] get_TfOtr_ServerMethodsUnit_BalancoAtivos_Metadata() {
			if (TfOtr_ServerMethodsUnit_BalancoAtivos_Metadata == null)
				TfOtr_ServerMethodsUnit_BalancoAtivos_Metadata = new DSRESTParameterMetaData [] { 
						new DSRESTParameterMetaData("pEmpresa",  1, 6, "Integer"),
						new DSRESTParameterMetaData("pQuantidade",  2, 6, "Integer"),
						new DSRESTParameterMetaData("pErros",  2, 26, "string"),
						new DSRESTParameterMetaData("",  4, 4, "Boolean")
				};
			return TfOtr_ServerMethodsUnit_BalancoAtivos_Metadata;
		}

		public static class BalancoAtivosReturns {
			public String pErros;
			public boolean returnValue;
			public int pQuantidade;
		}
		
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

		private DSRESTParameterMetaData[] TfOtr_ServerMethodsUnit_ListaToBalanco_Metadata;
		
		private DSRESTParameterMetaData[] get_TfOtr_ServerMethodsUnit_ListaToBalanco_Metadata() {
			if (TfOtr_ServerMethodsUnit_ListaToBalanco_Metadata == null)
				TfOtr_ServerMethodsUnit_ListaToBalanco_Metadata = new DSRESTParameterMetaData [] { 
						new DSRESTParameterMetaData("pListaID",  1, 6, "Integer"),
						new DSRESTParameterMetaData("pErros",  2, 26, "string"),
						new DSRESTParameterMetaData("",  4, 4, "Boolean")
				};
			return TfOtr_ServerMethodsUnit_ListaToBalanco_Metadata;
		}

		public static class ListaToBalancoReturns {
			public String pErros;
			public boolean returnValue;
		}
		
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

		private DSRESTParameterMetaData[] TfOtr_ServerMethodsUnit_ListaToCompraInteligente_Metadata;
		
		private DSRESTParameterMetaData[] get_TfOtr_ServerMethodsUnit_ListaToCompraInteligente_Metadata() {
			if (TfOtr_ServerMethodsUnit_ListaToCompraInteligente_Metadata == null)
				TfOtr_ServerMethodsUnit_ListaToCompraInteligente_Metadata = new DSRESTParameterMetaData [] { 
						new DSRESTParameterMetaData("pListaID",  1, 6, "Integer"),
						new DSRESTParameterMetaData("pListaItemID",  1, 6, "Integer"),
						new DSRESTParameterMetaData("pErros",  2, 26, "string"),
						new DSRESTParameterMetaData("",  4, 4, "Boolean")
				};
			return TfOtr_ServerMethodsUnit_ListaToCompraInteligente_Metadata;
		}

		public static class ListaToCompraInteligenteReturns {
			public String pErros;
			public boolean returnValue;
		}
		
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

		private DSRESTParameterMetaData[] TfOtr_ServerMethodsUnit_AbrirPedidoFila_Metadata;
		
		private DSRESTParameterMetaData[] get_TfOtr_ServerMethodsUnit_AbrirPedidoFila_Metadata() {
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

		public static class AbrirPedidoFilaReturns {
			public String pErros;
			public boolean returnValue;
			public TJSONObject pPedidoFila;
			public TJSONArray pPedidoFilaCarrinho;
			public int pPosicaoFila;
		}
		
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
			rt.pPosicaoFila = dbxCmd.getParameter(6).getValue().GetAsInt32();
			rt.pErros = dbxCmd.getParameter(7).getValue().GetAsString();
			rt.returnValue = dbxCmd.getParameter(8).getValue().GetAsBoolean();
			return rt;
		}

		private DSRESTParameterMetaData[] TfOtr_ServerMethodsUnit_BaixarPedido_Metadata;
		
		private DSRESTParameterMetaData[] get_TfOtr_ServerMethodsUnit_BaixarPedido_Metadata() {
			if (TfOtr_ServerMethodsUnit_BaixarPedido_Metadata == null)
				TfOtr_ServerMethodsUnit_BaixarPedido_Metadata = new DSRESTParameterMetaData [] { 
						new DSRESTParameterMetaData("pJSONIn",  1, 37, "TJSONObject"),
						new DSRESTParameterMetaData("pJSONOut",  2, 37, "TJSONObject"),
						new DSRESTParameterMetaData("pErros",  2, 26, "string"),
						new DSRESTParameterMetaData("",  4, 4, "Boolean")
				};
			return TfOtr_ServerMethodsUnit_BaixarPedido_Metadata;
		}

		public static class BaixarPedidoReturns {
			public String pErros;
			public boolean returnValue;
			public TJSONObject pJSONOut;
		}
		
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

		private DSRESTParameterMetaData[] TfOtr_ServerMethodsUnit_GetTrocaDevolucao_Metadata;
		
		private DSRESTParameterMetaData[] get_TfOtr_ServerMethodsUnit_GetTrocaDevolucao_Metadata() {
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

		public static class GetTrocaDevolucaoReturns {
			public String pErros;
			public boolean returnValue;
			public TJSONArray pPedidos;
			public int pTipoTrocaPDV;
			public float pCredito;
		}
		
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

		private DSRESTParameterMetaData[] TfOtr_ServerMethodsUnit_GerarNotaFiscal_Metadata;
		
		private DSRESTParameterMetaData[] get_TfOtr_ServerMethodsUnit_GerarNotaFiscal_Metadata() {
			if (TfOtr_ServerMethodsUnit_GerarNotaFiscal_Metadata == null)
				TfOtr_ServerMethodsUnit_GerarNotaFiscal_Metadata = new DSRESTParameterMetaData [] { 
						new DSRESTParameterMetaData("pJSONIn",  1, 37, "TJSONObject"),
						new DSRESTParameterMetaData("pUID",  2, 26, "string"),
						new DSRESTParameterMetaData("pErros",  2, 26, "string"),
						new DSRESTParameterMetaData("",  4, 4, "Boolean")
				};
			return TfOtr_ServerMethodsUnit_GerarNotaFiscal_Metadata;
		}

		public static class GerarNotaFiscalReturns {
			public String pErros;
			public boolean returnValue;
			public String pUID;
		}
		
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

		private DSRESTParameterMetaData[] TfOtr_ServerMethodsUnit_GetStatusNotaFiscal_Metadata;
		
		private DSRESTParameterMetaData[] get_TfOtr_ServerMethodsUnit_GetStatusNotaFiscal_Metadata() {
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

		public static class GetStatusNotaFiscalReturns {
			public String pErros;
			public boolean returnValue;
			public int pNotaID;
			public String pAviso;
		}
		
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

	}

}
