/*
 * Client-side proxy calls to remote server methods over a REST connection, each through the same
 * steps: create a command from the inherited connection, set the HTTP verb and the server method
 * text, prepare it with a parameter metadata array, fill the inputs, execute, then read the
 * outputs back by index. Each metadata array is built on first use and cached in a field of the
 * proxy instance, so later calls reuse it. Methods with several outputs return a small holder
 * class instead of a single value.
 */
package com.lanronia.javaandroid;

/**
 * Holds no state or logic of its own; it only encloses the proxy class below.
 */
public class DSProxyPonto {
	/**
	 * Server methods are reached through getConnection(), which comes from the
	 * DSProxy.TfOtr_ServerMethodsUnit superclass. Each public method here builds and executes a
	 * fresh command per call.
	 */
	public static class TfOtr_ServerMethodsPonto extends DSProxy.TfOtr_ServerMethodsUnit {
	/**
	 * Stays null until the first EchoString2 call, then holds the two-entry array for the life of
	 * this proxy.
	 */
	private DSRESTParameterMetaData[] TfOtr_ServerMethodsUnit_EchoString2_Metadata;
	/**
	 * The connection goes straight to the superclass; this class keeps no reference of its own.
	 */
	public TfOtr_ServerMethodsPonto(DSRESTConnection connection) {
		super(connection);
	}
	/**
	 * Array order fixes the parameter indexes: entry 0 is the Value input, entry 1 (empty name) is
	 * the string read back as the result.
	 */
	private DSRESTParameterMetaData[] get_TfOtr_ServerMethodsUnit_EchoString2_Metadata() {
		if (TfOtr_ServerMethodsUnit_EchoString2_Metadata == null) {
			TfOtr_ServerMethodsUnit_EchoString2_Metadata = new DSRESTParameterMetaData[] {
				new DSRESTParameterMetaData("Value", 1, 26, "string")
				,new DSRESTParameterMetaData("", 4, 26, "string")
			};
		}
		return TfOtr_ServerMethodsUnit_EchoString2_Metadata;
	}
	/**
	 * A null or empty Value is passed on unchanged; any failure from execute surfaces as the
	 * declared DBXException.
	 */
	public String EchoString2(String Value) throws DBXException {
		DSRESTCommand command = getConnection().CreateCommand();
		command.setRequestType(DSHTTPRequestType.GET);
		command.setText("TfOtr_ServerMethodsUnit.EchoString2");
		// Parameters are taken by position after prepare, so the indexes below must match the
		// metadata order.
		command.prepare(get_TfOtr_ServerMethodsUnit_EchoString2_Metadata());
		command.getParameter(0).getValue().SetAsString(Value);
		getConnection().execute(command);
		// Index 1 is read only after execute, so it holds the server's reply rather than anything
		// set here.
		return (java.lang.String) command.getParameter(1).getValue().GetAsString();
	}
	private DSRESTParameterMetaData[] TfOtr_ServerMethodsUnit_GetTokenPontoConfig_Metadata;
	/**
	 * Four entries: one input token, then a JSON array, an error string and a Boolean return, at
	 * indexes 1, 2 and 3.
	 */
	private DSRESTParameterMetaData[] get_TfOtr_ServerMethodsUnit_GetTokenConfig_Metadata() {
		if (TfOtr_ServerMethodsUnit_GetTokenPontoConfig_Metadata == null) {
			TfOtr_ServerMethodsUnit_GetTokenPontoConfig_Metadata = new DSRESTParameterMetaData[] {
				new DSRESTParameterMetaData("pToken", 1, 26, "string")
				,new DSRESTParameterMetaData("pResult", 2, 37, "TJSONArray")
				,new DSRESTParameterMetaData("pErros", 2, 26, "string")
				,new DSRESTParameterMetaData("", 4, 4, "Boolean")
			};
		}
		return TfOtr_ServerMethodsUnit_GetTokenPontoConfig_Metadata;
	}
	/**
	 * Bundles the three values the server sends back, since Java can return only one object.
	 */
	public static class GetTokenPontoConfigReturns {
		public TJSONArray pResult;
		public String pErros;
		public boolean returnValue;
	}
	/**
	 * With one input at index 0, the outputs start at index 1: the array, then the error text,
	 * then the Boolean.
	 */
	public GetTokenPontoConfigReturns GetTokenPontoConfig(String pToken) throws DBXException {
		DSRESTCommand command = getConnection().CreateCommand();
		command.setRequestType(DSHTTPRequestType.GET);
		command.setText("TfOtr_ServerMethodsUnit.GetTokenPontoConfig");
		command.prepare(get_TfOtr_ServerMethodsUnit_GetTokenConfig_Metadata());
		command.getParameter(0).getValue().SetAsString(pToken);
		getConnection().execute(command);
		GetTokenPontoConfigReturns result = new GetTokenPontoConfigReturns();
		// The JSON value is cast to TJSONArray, matching the TJSONArray type declared for this
		// slot in the metadata.
		result.pResult = (TJSONArray) command.getParameter(1).getValue().GetAsJSONValue();
		result.pErros = (java.lang.String) command.getParameter(2).getValue().GetAsString();
		result.returnValue = (boolean) command.getParameter(3).getValue().GetAsBoolean();
		return result;
	}
	private DSRESTParameterMetaData[] TfOtr_ServerMethodsUnit_AlterarSenhaMobileBatida_Metadata;
	/**
	 * Two inputs come first here, so the outputs land at indexes 2 and 3.
	 */
	private DSRESTParameterMetaData[] get_TfOtr_ServerMethodsUnit_AlterarSenhaMobileBatida_Metadata() {
		if (TfOtr_ServerMethodsUnit_AlterarSenhaMobileBatida_Metadata == null) {
			TfOtr_ServerMethodsUnit_AlterarSenhaMobileBatida_Metadata = new DSRESTParameterMetaData[] {
				new DSRESTParameterMetaData("pFuncionarioId", 1, 26, "string")
				,new DSRESTParameterMetaData("pSenha", 1, 26, "string")
				,new DSRESTParameterMetaData("pErros", 2, 26, "string")
				,new DSRESTParameterMetaData("", 4, 4, "Boolean")
			};
		}
		return TfOtr_ServerMethodsUnit_AlterarSenhaMobileBatida_Metadata;
	}
	public static class AlterarSenhaMobileBatidaReturns {
		public String pErros;
		public boolean returnValue;
	}
	/**
	 * Sent as POST rather than GET; both inputs are set before execute, and pErros plus the
	 * Boolean are read after it.
	 */
	public AlterarSenhaMobileBatidaReturns AlterarSenhaMobileBatida(String pFuncionarioId, String pSenha) throws DBXException {
		DSRESTCommand command = getConnection().CreateCommand();
		command.setRequestType(DSHTTPRequestType.POST);
		command.setText("TfOtr_ServerMethodsUnit.AlterarSenhaMobileBatida");
		command.prepare(get_TfOtr_ServerMethodsUnit_AlterarSenhaMobileBatida_Metadata());
		command.getParameter(0).getValue().SetAsString(pFuncionarioId);
		command.getParameter(1).getValue().SetAsString(pSenha);
		getConnection().execute(command);
		AlterarSenhaMobileBatidaReturns result = new AlterarSenhaMobileBatidaReturns();
		result.pErros = (java.lang.String) command.getParameter(2).getValue().GetAsString();
		result.returnValue = (boolean) command.getParameter(3).getValue().GetAsBoolean();
		return result;
	}
	private DSRESTParameterMetaData[] TfOtr_ServerMethodsUnit_AlterarCodigoCartao_Metadata;
	/**
	 * Same layout as the password method above: two string inputs, then the error text and a
	 * Boolean.
	 */
	private DSRESTParameterMetaData[] get_TfOtr_ServerMethodsUnit_AlterarCodigoCartao_Metadata() {
		if (TfOtr_ServerMethodsUnit_AlterarCodigoCartao_Metadata == null) {
			TfOtr_ServerMethodsUnit_AlterarCodigoCartao_Metadata = new DSRESTParameterMetaData[] {
				new DSRESTParameterMetaData("pFuncionarioId", 1, 26, "string")
				,new DSRESTParameterMetaData("pSenha", 1, 26, "string")
				,new DSRESTParameterMetaData("pErros", 2, 26, "string")
				,new DSRESTParameterMetaData("", 4, 4, "Boolean")
			};
		}
		return TfOtr_ServerMethodsUnit_AlterarCodigoCartao_Metadata;
	}
	public static class AlterarCodigoCartaoReturns {
		public String pErros;
		public boolean returnValue;
	}
	/**
	 * Posts to the AlterarCodigoCartao server method; its second argument is named pSenha,
	 * matching the metadata entry name.
	 */
	public AlterarCodigoCartaoReturns AlterarCodigoCartao(String pFuncionarioId, String pSenha) throws DBXException {
		DSRESTCommand command = getConnection().CreateCommand();
		command.setRequestType(DSHTTPRequestType.POST);
		command.setText("TfOtr_ServerMethodsUnit.AlterarCodigoCartao");
		command.prepare(get_TfOtr_ServerMethodsUnit_AlterarCodigoCartao_Metadata());
		command.getParameter(0).getValue().SetAsString(pFuncionarioId);
		command.getParameter(1).getValue().SetAsString(pSenha);
		getConnection().execute(command);
		AlterarCodigoCartaoReturns result = new AlterarCodigoCartaoReturns();
		result.pErros = (java.lang.String) command.getParameter(2).getValue().GetAsString();
		result.returnValue = (boolean) command.getParameter(3).getValue().GetAsBoolean();
		return result;
	}
	private DSRESTParameterMetaData[] TfOtr_ServerMethodsUnit_EnviarMeusComprovantes_Metadata;
	/**
	 * One JSON object input, so the error string sits at index 1 and the Boolean return at index
	 * 2.
	 */
	private DSRESTParameterMetaData[] get_TfOtr_ServerMethodsUnit_EnviarMeusComrprovantes_Metadata() {
		if (TfOtr_ServerMethodsUnit_EnviarMeusComprovantes_Metadata == null) {
			TfOtr_ServerMethodsUnit_EnviarMeusComprovantes_Metadata = new DSRESTParameterMetaData[] {
				new DSRESTParameterMetaData("pJson", 1, 37, "TJSONObject")
				,new DSRESTParameterMetaData("pErros", 2, 26, "string")
				,new DSRESTParameterMetaData("", 4, 4, "Boolean")
			};
		}
		return TfOtr_ServerMethodsUnit_EnviarMeusComprovantes_Metadata;
	}
	public static class EnviarMeusComprovantesReturns {
		public String pErros;
		public boolean returnValue;
	}
	/**
	 * The command text sent to the server is MeusComprovantesNovo, not the Java method name, so
	 * the server must expose that name.
	 */
	public EnviarMeusComprovantesReturns EnviarMeusComprovantes(TJSONObject pJson) throws DBXException {
		DSRESTCommand command = getConnection().CreateCommand();
		command.setRequestType(DSHTTPRequestType.POST);
		command.setText("TfOtr_ServerMethodsUnit.MeusComprovantesNovo");
		command.prepare(get_TfOtr_ServerMethodsUnit_EnviarMeusComrprovantes_Metadata());
		// The object goes in through SetAsJSONValue, matching the JSON entry declared at index 0
		// of the metadata.
		command.getParameter(0).getValue().SetAsJSONValue(pJson);
		getConnection().execute(command);
		EnviarMeusComprovantesReturns result = new EnviarMeusComprovantesReturns();
		// Index 1 rather than 2, because this call has only one input ahead of the outputs.
		result.pErros = (java.lang.String) command.getParameter(1).getValue().GetAsString();
		result.returnValue = (boolean) command.getParameter(2).getValue().GetAsBoolean();
		return result;
	}
	private DSRESTParameterMetaData[] TfOtr_ServerMethodsUnit_EnviarAFD_Metadata;
	/**
	 * Same three-entry layout as the receipts metadata: a JSON object input, an error string and a
	 * Boolean.
	 */
	private DSRESTParameterMetaData[] get_TfOtr_ServerMethodsUnit_EnviarAFD_Metadata() {
		if (TfOtr_ServerMethodsUnit_EnviarAFD_Metadata == null) {
			TfOtr_ServerMethodsUnit_EnviarAFD_Metadata = new DSRESTParameterMetaData[] {
				new DSRESTParameterMetaData("pJson", 1, 37, "TJSONObject")
				,new DSRESTParameterMetaData("pErros", 2, 26, "string")
				,new DSRESTParameterMetaData("", 4, 4, "Boolean")
			};
		}
		return TfOtr_ServerMethodsUnit_EnviarAFD_Metadata;
	}
	public static class EnviarAFDReturns {
		public String pErros;
		public boolean returnValue;
	}
	/**
	 * Posts the JSON object to the server method GerarAFD; the reply gives an error string and a
	 * Boolean.
	 */
	public EnviarAFDReturns EnviarAFD(TJSONObject pJson) throws DBXException {
		DSRESTCommand command = getConnection().CreateCommand();
		command.setRequestType(DSHTTPRequestType.POST);
		command.setText("TfOtr_ServerMethodsUnit.GerarAFD");
		command.prepare(get_TfOtr_ServerMethodsUnit_EnviarAFD_Metadata());
		command.getParameter(0).getValue().SetAsJSONValue(pJson);
		getConnection().execute(command);
		EnviarAFDReturns result = new EnviarAFDReturns();
		result.pErros = (java.lang.String) command.getParameter(1).getValue().GetAsString();
		// The Boolean return is the last metadata entry, at index 2 here, after the error text at
		// index 1.
		result.returnValue = (boolean) command.getParameter(2).getValue().GetAsBoolean();
		return result;
	}
}
}
