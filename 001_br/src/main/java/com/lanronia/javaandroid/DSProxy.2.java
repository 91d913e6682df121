package com.lanronia.javaandroid;

public class DSProxy {

    // Proxy for class TfOtr_ServerMethodsUnit
    public static class TfOtr_ServerMethodsUnit extends DSAdmin
    {
        private DSRESTParameterMetaData[] TfOtr_ServerMethodsUnit_AtualizacaoAutomatica_Metadata;
        public static class GetAllNextChangesReturns
        {
            public TJSONArray pResult;
            public String pError;
            public boolean returnValue;
            
        }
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
            return result;
            
        }
        
        private DSRESTParameterMetaData[] TfOtr_ServerMethodsUnit_GetRegistros_Metadata;
        private DSRESTParameterMetaData[] get_TfOtr_ServerMethodsUnit_GetRegistros_Metadata()
        {
            if (TfOtr_ServerMethodsUnit_GetRegistros_Metadata == null)
            {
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
        public GetRegistrosReturns GetRegistros(String psql) throws DBXException
        {
            final DSRESTCommand cmd = getConnection().CreateCommand();
            cmd.setRequestType(DSHTTPRequestType.GET);
            cmd.setText("TfOtr_ServerMethodsUnit.GetRegistros");
            cmd.prepare(get_TfOtr_ServerMethodsUnit_GetRegistros_Metadata());
            cmd.getParameter(0).getValue().SetAsString(psql);
            getConnection().execute(cmd);
            GetRegistrosReturns result = new GetRegistrosReturns();
            result.pResult = (TJSONArray) cmd.getParameter(1).getValue().GetAsJSONValue();
            result.pErros = cmd.getParameter(2).getValue().GetAsString();
            result.returnValue = cmd.getParameter(3).getValue().GetAsBoolean();
            return result;
            
        }
        
        private DSRESTParameterMetaData[] TfOtr_ServerMethodsUnit_GetRegistrosJson_Metadata;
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
        public static class GetRegistrosJsonReturns
        {
            public TJSONArray pResult;
            public String pErros;
            public boolean returnValue;
            
        }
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
        
        private DSRESTParameterMetaData[] TfOtr_ServerMethodsUnit_GetRegistrosSQL_Metadata;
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
        
        private DSRESTParameterMetaData[] TfOtr_ServerMethodsUnit_Lote_Metadata;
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
        public static class LoteReturns
        {
            public TJSONArray pResultado;
            public String pErros;
            public boolean returnValue;
            
        }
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
        
        private DSRESTParameterMetaData[] TfOtr_ServerMethodsUnit_Insert_Metadata;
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
        public static class InsertReturns
        {
            public int pID;
            public String pErros;
            public boolean returnValue;
            
        }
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
        
        private DSRESTParameterMetaData[] TfOtr_ServerMethodsUnit_UpdateUserSession_Metadata;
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
        public static class UpdateUserSessionReturns
        {
            public String pErros;
            public boolean returnValue;
            
        }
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
            result.pErros = cmd.getParameter(5).getValue().GetAsString();
            result.returnValue = cmd.getParameter(6).getValue().GetAsBoolean();
            return result;
            
        }
        
        private DSRESTParameterMetaData[] TfOtr_ServerMethodsUnit_Update_Metadata;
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
        
        private DSRESTParameterMetaData[] TfOtr_ServerMethodsUnit_Delete_Metadata;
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
        
        private DSRESTParameterMetaData[] TfOtr_ServerMethodsUnit_GetTokenConfig_Metadata;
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
        
        private DSRESTParameterMetaData[] TfOtr_ServerMethodsUnit_Atualizacao_Metadata;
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
        public static class AtualizacaoReturns
        {
            public int pBuildUltima;
            public String pLink;
            public boolean returnValue;
            
        }
        public AtualizacaoReturns Atualizacao() throws DBXException
        {
            final DSRESTCommand cmd = getConnection().CreateCommand();
            cmd.setRequestType(DSHTTPRequestType.GET);
            cmd.setText("TfOtr_ServerMethodsUnit.AtualizacaoNew");
            cmd.prepare(get_TfOtr_ServerMethodsUnit_Atualizacao_Metadata());
            getConnection().execute(cmd);
            AtualizacaoReturns result = new AtualizacaoReturns();
            result.pBuildUltima = cmd.getParameter(0).getValue().GetAsInt32();
            result.pLink = cmd.getParameter(1).getValue().GetAsString();
            result.returnValue = cmd.getParameter(2).getValue().GetAsBoolean();
            return result;
            
        }
        
        private DSRESTParameterMetaData[] TfOtr_ServerMethodsUnit_AtualizacaoDinamica_Metadata;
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
        public static class AtualizacaoDinamicaReturns
        {
            public int pBuildUltima;
            public String pLink;
            public String pVersao;
            public boolean returnValue;
            
        }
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
    }

}
