package futura.android.basedados.br;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.lanronia.javaandroid.TJSONNull;
import com.lanronia.javaandroid.TJSONNumber;
import com.lanronia.javaandroid.TJSONObject;
import com.lanronia.javaandroid.TJSONPair;

import futura.android.application.br.MobileApp;
import futura.android.basedados.br.createdb.BaseDadosConstantes;
import futura.android.basedados.br.createdb.BaseDadosCriador;
import futura.android.basedados.br.orm.ORMField;
import futura.android.basedados.br.orm.ORMField.BaseDadosFieldTipo;
import futura.android.basedados.br.orm.ORMTable;
import futura.android.basedados.br.sistema.BaseCadastro;
import futura.android.basedados.br.sistema.BaseCadastro.BaseCadastroState;
import futura.android.util.br.FuncoesUteis;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.Time;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class BaseDados {
	/**
	 * CONSTANTES DO BASE DE DADOS
	 */
	//region CONSTANTES
	protected static final String CATEGORIA = "BASE DADOS";
	//endregion
	
	/**
	 * INSTANCIA DA BASE DE DADOS
	 */
	protected static HashMap<String,BaseDados> Instance = new HashMap<String, BaseDados>();
	protected static HashMap<String,BaseDadosConstantes> InstanceVConstante = new HashMap<String, BaseDadosConstantes>();
	protected BaseDadosConstantes dbConstante;
	
	/**
	 * VARIAVEIS DO BANCO DE DADOS
	 */
	protected BaseDadosUltimoErro ultimoErro = new BaseDadosUltimoErro();
	protected BaseDadosCriador dbCreator = null;
	protected SQLiteDatabase db = null;
	protected int Transaction = 0;
	protected HashMap<String, HashMap<String,ORMCache>> ORMCachePopular = new HashMap<String, HashMap<String,ORMCache>>();
	protected HashMap<String, HashMap<String,ORMCache>> ORMCacheSave = new HashMap<String, HashMap<String,ORMCache>>();
	protected Boolean Replicacao = true;
	private static String mBase;
	
	/**
	 * CONSTANTES PARA LOG
	 */
	protected final int  LogEnabled = 1;
	protected final int  LogDisabled = 0;
	
	/**
	 * Retorna o codigo da base associado a Thread atual
	 * @param nomeBase
	 * @return
	 */
	public static String getNameBasebyThread(String nomeBase){
			
		if (nomeBase==null){ 
			return String.valueOf(Thread.currentThread().getId()) + "-"+mBase;			
		}else{ 
			return String.valueOf(Thread.currentThread().getId()) + "-"+nomeBase;
		}		
	}
		
	public static synchronized BaseDados getInstance(Context context, BaseDadosConstantes vConstante) {
		
		String nome = getNameBasebyThread(vConstante.getBdNome());
		
		//SE JA Existe a Instancia, Retorna a mesma.
		if (BaseDados.Instance.containsKey(nome)){ 
			mBase = vConstante.getBdNome();
			return BaseDados.Instance.get(nome);
		}	
		
		BaseDados novaInstancia = new BaseDados(context, vConstante);
		if (novaInstancia.db != null)
			BaseDados.Instance.put( nome, novaInstancia );
		BaseDados.InstanceVConstante.put(vConstante.getBdNome(), vConstante);
		mBase = vConstante.getBdNome();
		return novaInstancia;
	}
	
	public static synchronized BaseDados getInstance() throws Exception{
					
		String nome = getNameBasebyThread(null);
		
		if (BaseDados.Instance.isEmpty())
			throw new Exception("É necessario instanciar a Base de Dados Antes de Usar esta função!");
		
		BaseDadosConstantes dbConstante = BaseDados.InstanceVConstante.get(mBase); 
		BaseDados f = BaseDados.Instance.get(nome);
		if (f==null){
			return BaseDados.getInstance(MobileApp.getInstance().getAppContext(),dbConstante);
		}			
		
		return f;		
	}
	
	public static synchronized BaseDados getInstance(String nomeBase) throws Exception{
		
		String nome = getNameBasebyThread(nomeBase);
		if ( !BaseDados.Instance.containsKey(nome) )
		    throw new Exception("É necessario instanciar a Base de Dados Antes de Usar esta função!");
					
		mBase = nomeBase;
		return BaseDados.Instance.get(getNameBasebyThread(nomeBase));		
	}
	
	public static synchronized BaseDados getNewInstance(Context context, BaseDadosConstantes vConstante) {			
		return new BaseDados(context, vConstante);
	}
	
	/**
	 * CONSTRUTOR PRIVADO PARA CRIAR UMA INSTANCIA NOVA
	 * @param context
	 * @param vConstante
	 */
	private BaseDados(Context context,BaseDadosConstantes vConstante) {
		
		try{

			this.dbConstante = vConstante;				
			dbCreator = BaseDadosCriador.getInstance( context, dbConstante.getBdNome(), dbConstante.getBdVersao(), dbConstante.getCriacaoTabelas(), dbConstante.getDeleteTabelas(), dbConstante.getScriptsUpdate());		
			db = dbCreator.getWritableDatabase();	 
		
		}catch(Exception Ex){
			String ErroMessage="";
			    ErroMessage = Ex.getMessage();
			setUltimoErro(ErroMessage, BaseDadosOperacaoTipo.CREATE,null,null);
			Log.e(CATEGORIA, "Erro ao conectar/instalar base de dados : " + ErroMessage);
		}	
	} 
	
	public BaseDadosConstantes getDbConstante() {
		return dbConstante;
	}
		
	/**
	 * TIPO DAS OPERACOES POSSIVEIS
	 * @see BaseDadosUltimoErro
	 *
	 */
	public enum BaseDadosOperacaoTipo	{
		INSERT,
		UPDATE,
		DELETE,
		SELECT,
		CREATE,
		EXECUTE
	}
	
	/**
	 * TIPO DE ERROS POSSIVEIS
	 *
	 */
	public enum BaseDadosErroTipo{
		GERAL,
		PRIMARYKEY_JAEXITE,
		FOREIGNKEY_NAOEXITE
	}
	
	/**
	 * ESTRUTURA DE ERROS DO BASE DE DADOS
	 *
	 */
	public class BaseDadosUltimoErro{
		public String Menssage = "";
		public BaseDadosOperacaoTipo Operacao = BaseDadosOperacaoTipo.INSERT;
		public BaseDadosErroTipo Tipo =  BaseDadosErroTipo.GERAL;
		public BaseDadosForeignKeyList ForeignKeyErro = null;
	}
	
	/**
	 * ESTRUTURA DE UMA CHAVE ESTRANGEIRA DA TABELA
	 *
	 */
	public class BaseDadosForeignKeyList{
		public String TableName;
		public String FieldKey;
		public String ForeignTable;
		public String ForeignKey;
	}
	
	/**
	 * RETORNA O ULTIMO ERRO GERADO NO BANCO DE DADOS
	 * @return
	 */
	public BaseDadosUltimoErro getUltimoErro() {
		return ultimoErro;
	}


	/**
	 * RETORNA O CODIGO DE ERRO 
	 * @return
	 */
	public int getCodigoErro(){
		return dbConstante.getErroComando();
	}
	
	/** 
	 * Retorna se a replicacao do banco esta ou nao habilitada
	 * @return
	 */
	public Boolean getReplicacao() {
		return Replicacao;
	}


	public void setReplicacao(Boolean value) {
		this.Replicacao = value;
	}


	/**
	 * SETA A MENSAGEM DE ERRO QUE GEROU AO BASE DE DADOS
	 * TAMBEM TENTA IDENTIFICAR ERROS DE CHAVE PRIMARIA OU ESTRANGEIRA
	 * @param mensagem
	 */
	protected void setUltimoErro(String mensagem,BaseDadosOperacaoTipo operacao,String tabela,ContentValues valores)
	{		
		// INFORMAÇÕES POR ERRO
		ultimoErro.Menssage = mensagem;
		ultimoErro.Operacao = operacao;
		ultimoErro.Tipo = BaseDadosErroTipo.GERAL;
		ultimoErro.ForeignKeyErro = null;
		
		// SE FOR DE SISTEMA , AINDA SE TENTA SABER QUE ERRO PODE SER
		if (( mensagem.toLowerCase().contains("primary key must be unique")) || ( mensagem.toLowerCase().contains("constraint failed")))
			if (tabela!=null && valores!=null){ 
				// REGISTRO PODE SER IDENTIFICADO ? => _id existe
				if (valores.containsKey("_id")){
					String _id = null;
					
					try {
						_id = getLoockup(valores.getAsString("_id"), tabela, "_id", "_id", null);
					} catch (Exception Ex){
						Log.e("[BaseDados]", "[setUltimoErro]",Ex);
						_id =null;
					}
					
					if ((operacao == BaseDadosOperacaoTipo.INSERT) && (_id!=null))
						ultimoErro.Tipo = BaseDadosErroTipo.PRIMARYKEY_JAEXITE;
				}				
								
				if (ultimoErro.Tipo != BaseDadosErroTipo.PRIMARYKEY_JAEXITE){
					// PROCURAR ERRO POR FOREIGNKEY
					for (BaseDadosForeignKeyList fk : ForeignKey(tabela)){ 
						if (valores.containsKey(fk.FieldKey))
							if (valores.get(fk.FieldKey)!=null){ 
								
								String Resultado = null;								 
								try {
									Resultado = getLoockup(valores.getAsString(fk.FieldKey), fk.ForeignTable, fk.ForeignKey, fk.ForeignKey, null);
								} catch (Exception Ex){
									Log.e("[BaseDados]", "[setUltimoErro]",Ex);
									Resultado =null;
								}								
								
								// SE NAO ENCONTROU.. QUER DIZER QUE NAO EXITE FOREIGN KEY
								if (Resultado==null){
									ultimoErro.Tipo = BaseDadosErroTipo.FOREIGNKEY_NAOEXITE;
									ultimoErro.ForeignKeyErro = fk;
									break;
								}																
							}
					}
				}
		}
	}
	
	//BEGIN: CARGA INICIAL
	/**
	 * INICIA UMA TRANSAÇÂO DE CARGA INCIAL SEM VERIFICAR CHAVES ESTRANGEIRAS
	 * SO DEVE SER UTILIZA PARA CARGA INCIAL
	 */
	public void inicioCargaInicial() {
		
		db.setForeignKeyConstraintsEnabled(false);
		db.enableWriteAheadLogging();		
		db.execSQL("PRAGMA ignore_check_constraints = true;");
		
	}
	
	/**
	 * FINALIZA UMA TRANSAÇÂO DE CARGA INCIAL VERIFICAR CHAVES ESTRANGEIRAS
	 * SO DEVE SER UTILIZA PARA CARGA INCIAL
	 */
	public void fimCargaInicial() {
		
		db.setForeignKeyConstraintsEnabled(true);
		db.disableWriteAheadLogging();
		db.execSQL("PRAGMA ignore_check_constraints = false;");		
	}
	
	/**
	 * INSERIR REGISTRO NO MODO CARGA INICIAL
	 * @return
	 */
	public long insertCargaInicial(String tabela,ContentValues valores){
		long id=0;
		
		try {
			// TABELAS COM LOG SAO MARCADAS COMO JA REPLICADAS
			if (dbConstante.isTabelasLog(tabela)){ 
				valores.put("log", 0);
			}

			id = db.insertOrThrow(tabela, null, valores);	
			
		}catch(SQLException Ex){						
			// INCONSISTENCIA NA INSERSÃO DOS DADOS, RETORNA O ERRO
			id = dbConstante.getErroComando();
		}		
		
		return id;	
	}
	
	/**
	 * INSERE UM "REGISTRO" CASO ELE JA EXISITA, SERA FORCADO A TROCA DO MESMO 
	 * MODO "CARGA INICIAL" SEM ANALISE DE ATIVOS DE TEMPO
	 */
	public long insertReplaceCargaInicial(String tabela,ContentValues valores){
		
		long id=0;
		
		try {
				
			// TABELAS COM LOG SAO MARCADAS COMO JA REPLICADAS
			if (dbConstante.isTabelasLog(tabela)){ 
				valores.put("log", 0);
			}
			id = db.insertWithOnConflict(tabela, null, valores, SQLiteDatabase.CONFLICT_REPLACE);
				
		}catch(SQLException Ex){									
			// INCONSISTENCIA NA INSERSÃO DOS DADOS, RETORNA O ERRO
			id = dbConstante.getErroComando();
		}		
		
		return id;			
	}
			
	/**
	 * REMOVER TODOS OS REGISTROS DE UMA TABELA NO MODO "CARGA INICIAL" 
	 * @param tabela
	 * @return
	 */
	public long deleteCargaInicial(String tabela){
		
		long resultado;
		
		try {			
			resultado = db.delete(tabela,null,null);
		}catch(SQLException Ex){									
			resultado = dbConstante.getErroComando();
		}
		
		return resultado;
	}
	//END:CARGA INICIAL
	
	/**
	 * INSERE UM NOVO "REGISTRO" NA TABELA
	 */
	public long insert(String tabela,ContentValues valores){
		
		Boolean erro=false;
		
		try {
			try{			
							
				// INICIO DA TRANSAÇÂO
				StartTransaction();
				
				// SE HABILITOU A REPLICACAO, MARCAR COMO INSERT E
				if (dbConstante.isTabelasLog(tabela)){ 
					if (this.getReplicacao())
						valores.put("log", 1);
					else	
						valores.put("log", 0);
				}
				
				long resultado = db.insertOrThrow(tabela, null, valores);
				Log.d(CATEGORIA,"[INSERT]:" + dbConstante.getBdNome() + valores.toString());
				return resultado;
			}catch(SQLException Ex){	
				
				erro = true;								
				
				Log.e(CATEGORIA, "Erro ao inserir registro : " + dbConstante.getBdNome() + " " + Ex.getMessage() + Ex.getStackTrace().toString());						
				// INCONSISTENCIA NA INSERSÃO DOS DADOS, RETORNA O ERRO
				setUltimoErro(Ex.getMessage(), BaseDadosOperacaoTipo.INSERT,tabela,valores);						
				return dbConstante.getErroComando();
			} 
		}
		finally{		
			if (erro)
				RollbackTransaction();
			else
				CommitTransaction();			
		}
	}
		
	/**
	 * ATUALIZA UM OU MAIS REGISTROS DE UMA TABELA
	 */
	public int update(String tabela,ContentValues valores, String whereClause,String[] whereArgs){
		
		Boolean erro = false;
		
		try {
			try{					
				// INICIO DA TRANSAÇÂO
				StartTransaction();
				
				// SE HABILITOU A REPLICACAO, MARCAR COMO INSERT E
				if (dbConstante.isTabelasLog(tabela)){ 
					if (this.getReplicacao())
						valores.put("log", 1);
					else	
						valores.put("log", 0);
				}			
				
				int resultado = db.update(tabela, valores, whereClause, whereArgs);
				Log.d(CATEGORIA,"[UPDATE]:" + dbConstante.getBdNome() + valores.toString());
				return resultado;			
				
			}catch(SQLException Ex){			
				erro = true;	
				
				Log.e(CATEGORIA, "Erro ao atualizar registro : " + dbConstante.getBdNome() + " " + Ex.getMessage());						
				setUltimoErro(Ex.getMessage(), BaseDadosOperacaoTipo.UPDATE ,tabela,valores);
				return dbConstante.getErroComando();
			}
		}
		finally{		
			if (erro)
				RollbackTransaction();
			else
				CommitTransaction();
		}
	}
	
	/*
	 * REMOVE UM OU MAIS REGISTROS DE UMA TABELA 
	 */
	public int delete(String tabela, String whereClause, String... whereArgs) {					
		
		Boolean erro = false;
		
		try {
			try{
				// INICIO DA TRANSAÇÂO
				StartTransaction();
								
				if (dbConstante.isTabelasLog(tabela)){ 
								
					int resultadoUpdate = 0;
					
					ContentValues valores = new ContentValues();
						
					// MONTA O FILTRO DO UPDATE DE REPLICACAO
					String filtro = "";
					if ((whereClause!=null) && (!whereClause.trim().equalsIgnoreCase("")) )
						filtro = "(" + whereClause + ") and ";
					
					// MARCA O LOG DOS REGISTROS ANTES DE REMOVER
					if (this.getReplicacao()){
						valores.put("log", 1);
						resultadoUpdate = update(tabela, valores, filtro+"(log<>" + String.valueOf(1) + ")", whereArgs);
					}
					else{ 						
						valores.put("log", 0);
						resultadoUpdate = update(tabela, valores, filtro+"(log<>" + String.valueOf(0) + ")", whereArgs);
					}					
					
					if (resultadoUpdate == dbConstante.getErroComando())
						throw new SQLException("Erro ao executar o update da replicacao :" + getUltimoErro());
				}
						
				int resultado = db.delete(tabela, whereClause, whereArgs);
				
				if ((whereClause!=null) && (whereArgs!=null)){ 
					Log.d(CATEGORIA,"[DELETE]" + dbConstante.getBdNome() + tabela + " : " + whereClause + "=" +  whereArgs.toString());
				}else{ 
					Log.d(CATEGORIA,"[DELETE]" + dbConstante.getBdNome() + tabela);
				}
				
				return resultado;
			}catch(SQLException Ex){
				
				// ERRO EXCESSAO
				erro  = true;
				Log.e(CATEGORIA, "Erro ao deletar registro: " + Ex.getMessage());
				setUltimoErro(Ex.getMessage(), BaseDadosOperacaoTipo.DELETE ,tabela,null);
				return dbConstante.getErroComando();
			} 
		}
		finally{		
			if (erro)
				RollbackTransaction();
			else
				CommitTransaction();			
		}
		
	}
	
	/**
	 * SELECT NE BASE DE DADOS
	 */
	public Cursor select(String tabela,String[] colunas, String selection,String[] selectionArgs, String groupBy, String having,String orderBy){
		
		Boolean erro = false;
		
		try {
			try{
				// INICIO DA TRANSAÇÂO
				StartTransaction();
				
				Cursor cursor =  db.query(tabela, colunas, selection, selectionArgs, groupBy, having, orderBy);   // Passa a coluna e um "cursor " por cada linha do resultado
				cursor.moveToFirst() ;		                                            // Move o cursor para a primeira linha
				
				return cursor;
			}catch(SQLException Ex){					
				erro = true;
				Log.e(CATEGORIA, "Erro ao selecionar registro: " + Ex.getMessage());
				setUltimoErro(Ex.getMessage(), BaseDadosOperacaoTipo.SELECT ,null,null);
				return null;
			}
		}
		finally{		
			if (erro)
				RollbackTransaction();
			else
				CommitTransaction();			
		}
		
	}
	
	public Cursor selectOrThrow(String sql,String... selectionArgs) throws Exception{		
		StartTransaction();
		
		try {						
			Cursor cursor =  db.rawQuery(sql, selectionArgs);   // Passa a coluna e um "cursor " por cada linha do resultado				
			if (!cursor.moveToFirst()){	
				cursor.close();
				cursor = null;
			}
			CommitTransaction();
			return cursor;
			
		} catch (SQLException sqlEx){
			RollbackTransaction();
			throw sqlEx;
		}
		
	}
    /*
	 * SELECT DO BANCO DE DADOS..
	 */
	public Cursor select(String sql,String... selectionArgs){
		Boolean erro  = false;
	
		try {
			try{
				// INICIO DA TRANSAÇÂO
				StartTransaction();
				
				Cursor cursor =  db.rawQuery(sql, selectionArgs);   // Passa a coluna e um "cursor " por cada linha do resultado				
				if (cursor.moveToFirst()){	
					return cursor;
				}else			
					cursor.close();
				
			}catch(SQLException Ex){					
				erro = true;
				Log.e(CATEGORIA, "Erro ao selecionar registro: " + Ex.getMessage());
				setUltimoErro(Ex.getMessage(), BaseDadosOperacaoTipo.SELECT ,null,null);
			}
		}
		finally{		
			if (erro)
				RollbackTransaction();
			else
				CommitTransaction();			
		}
		
		return null;
	}
	
	/**
	 * RETORNA UMA LISTA DOS CAMPOS DE UMA TABELA, PARA UMA ANALISE RAPIDA DO RETORNO SQLITE
	 * @param tabela
	 * @return lista ArrayList do tipo string com o nome dos campos encontrados na TABELA
	 */
	public ArrayList<String> fieldNames(String tabela)
	{
		try{
			ArrayList<String> listNames = new ArrayList<String>();
			Cursor c = select("PRAGMA table_info ("+tabela+")",null);
			if (c!=null){				
				
				do { 
					listNames.add(c.getString(c.getColumnIndex("name")).toLowerCase());
				}while (c.moveToNext()); 				
				
				c.close();
			}						
			return listNames;
				
		}catch(SQLException Ex){					
			Log.e(CATEGORIA, "Erro ao selecionar registro: " + Ex.getMessage());
			setUltimoErro(Ex.getMessage(), BaseDadosOperacaoTipo.SELECT ,null,null);
			return null;
		}		
	}
	
	/**
	 * RETORNA UMA LISTA DOS CAMPOS NOT NULL DE UMA TABELA
	 * @param tabela
	 * @return lista ArrayList do tipo string com o nome dos campos not null encontrados na TABELA
	 */
	public ArrayList<String> fieldNamesNotNull(String tabela)
	{
		try{
			ArrayList<String> listNames = new ArrayList<String>();
			Cursor c = select("PRAGMA table_info ("+tabela+")",null);
			if (c!=null){				
				
				do { 
					if (c.getInt(c.getColumnIndex("notnull"))==1)
						listNames.add(c.getString(c.getColumnIndex("name")).toLowerCase());
				}while (c.moveToNext()); 				
				
				c.close();
			}						
			return listNames;
				
		}catch(SQLException Ex){					
			Log.e(CATEGORIA, "Erro ao selecionar registro: " + Ex.getMessage());
			setUltimoErro(Ex.getMessage(), BaseDadosOperacaoTipo.SELECT ,null,null);
			return null;
		}		
	}
	
	/**
	 * RETORNA UMA LISTA COM TODAS AS CHAVES ESTRANGEIRAS DE UMA TABELA
	 * Estrutura:
	 * TableName
	 * FieldKey
	 * ForeignTable
	 * ForeignKey
	 * 
	 * @param tabela
	 * @return lista de BaseDadosForeignKeyList
	 */
	public ArrayList<BaseDadosForeignKeyList> ForeignKey(String tabela){
		
		try{			
			ArrayList<BaseDadosForeignKeyList> list = new ArrayList<BaseDadosForeignKeyList>();
			Cursor cFK = select("PRAGMA foreign_key_list("+tabela+")",null);
			if (cFK!=null){				
				
				BaseDadosForeignKeyList fk;
				do { 
					fk = new BaseDadosForeignKeyList();					
					fk.TableName = tabela.toLowerCase();
					fk.FieldKey= cFK.getString(cFK.getColumnIndex("from")).toLowerCase();
					fk.ForeignTable = cFK.getString(cFK.getColumnIndex("table")).toLowerCase();
					fk.ForeignKey = cFK.getString(cFK.getColumnIndex("to")).toLowerCase();
					list.add(fk);
				}while (cFK.moveToNext()); 				
				
				cFK.close();
			}						
			return list;
				
		}catch(SQLException Ex){					
			Log.e(CATEGORIA, "Erro ao selecionar registro: " + Ex.getMessage());
			setUltimoErro(Ex.getMessage(), BaseDadosOperacaoTipo.SELECT ,null,null);
			return null;
		}		
	}
	
	public String getLoockup(String loockupId,String tabela,String campoTabela,String campoRetorno,String clausula) throws Exception{
		
		String Resultado = null;
		
		try{
					
			// O VALOR PROCURADO E PASSADO COMO PARAMETRO
			if ((clausula==null) || (clausula.equalsIgnoreCase("")))
				clausula  = "(  " + campoTabela + "= ? )" ;

			else 
				clausula = clausula + " and (  " + campoTabela + "= ? )" ;							
			
			Cursor resultadoLoockUp = select(tabela,new String[] {campoRetorno},clausula,new String[] {String.valueOf(loockupId)},null,null,null);			
			if (resultadoLoockUp == null){
				throw new Exception(this.getUltimoErro().Menssage);
			}
		
			if (resultadoLoockUp.moveToFirst()){ 
				Resultado = resultadoLoockUp.getString(0);
			}
			
			resultadoLoockUp.close();						
		}catch(SQLException Ex){					
			Log.e(CATEGORIA, "Erro ao fazer Loockup: " + Ex.getMessage());
			setUltimoErro(Ex.getMessage(), BaseDadosOperacaoTipo.SELECT ,null,null);
		}
		
		return Resultado;
		
	}
	
	public String[] getLoockup(String loockupId,String tabela,String campoTabela,String[] campoRetorno,String clausula) throws Exception{
		
		String[] Resultado = null;
		
		try{
					
			// O VALOR PROCURADO E PASSADO COMO PARAMETRO
			if ((clausula==null) || (clausula.equalsIgnoreCase("")))
				clausula  = "(  " + campoTabela + "= ? )" ;

			else 
				clausula = clausula + " and (  " + campoTabela + "= ? )" ;							
			
			Cursor resultadoLoockUp = select(tabela,campoRetorno,clausula,new String[] {String.valueOf(loockupId)},null,null,null);			
			if (resultadoLoockUp == null){							
				throw new Exception(this.getUltimoErro().Menssage);
			}
		
			Resultado = new String[ campoRetorno.length ];
			
			if (resultadoLoockUp.moveToFirst()){ 
				for (int pos = 0 ; pos < campoRetorno.length;pos++){
					Resultado[pos] = resultadoLoockUp.getString(pos);
				}
			}
			else
				Resultado = null;
				
			
			resultadoLoockUp.close();						
		}catch(SQLException Ex){					
			Log.e(CATEGORIA, "Erro ao fazer Loockup: " + Ex.getMessage());
			setUltimoErro(Ex.getMessage(), BaseDadosOperacaoTipo.SELECT ,null,null);
		}
		
		return Resultado;
		
	}
	
	public Integer getMax(String tabela){
		
		Integer Resultado = 0;
		
		try{
			Cursor resultado = this.select("Select max(_id) from " + tabela, null);
			if (resultado!=null){ 

				Resultado = resultado.getInt(0);
				resultado.close();
			}						
		}catch(SQLException Ex){					
			Log.e(CATEGORIA, "Erro ao fazer Loockup: " + Ex.getMessage());
			setUltimoErro(Ex.getMessage(), BaseDadosOperacaoTipo.SELECT ,null,null);
			return null;
		}
		
		return Resultado;		
	}		
	
	/**
	 * RETORNAR A DATA ULTIMA REPLICACAO DO BANCO DE DADOS
	 * @return
	 */
	public Date getDataUltimaReplicacao(){
		
		Date Resultado = new Date();
		
		try{
			Cursor resultado = this.select("Select data_hora from change order by data_hora limit 1;", null);
			if (resultado!=null){ 
				String DbDate = resultado.getString(0);				
				SimpleDateFormat formatoData = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				Resultado = formatoData.parse(DbDate);
				resultado.close();
			}						
		}catch(Exception Ex){					
			Log.e(CATEGORIA, "Erro ao fazer Loockup: " + Ex.getMessage());
			setUltimoErro(Ex.getMessage(), BaseDadosOperacaoTipo.SELECT ,null,null);
			return null;
		}
		
		return Resultado;		
	}

	/**
	 * RETORNA O ULTIMO REGISTRO DA BASE DADOS REPLICADO
	 * @return
	 */
	public int getUltimoIDChangeDataBase(){
		
		int Resultado = 0;
		
		try{
			Cursor resultado = this.select("Select max(_id) from change;", null);
			if (resultado!=null){ 
				Resultado = resultado.getInt(0);				
				resultado.close();
			}						
		}catch(Exception Ex){						
			setUltimoErro(Ex.getMessage(), BaseDadosOperacaoTipo.SELECT ,null,null);
		}
		
		return Resultado;		
	}	
	
	/**
	 * Retorna a quantidade de registros pendentes de replicacao
	 * @return
	 */
	public int getRegistrosPendentes(){
		
		Integer Resultado = 0;
		
		try{
			Cursor resultado = this.select("Select count(*) from change order by data_hora desc ;", null);
			if (resultado!=null){ 

				Resultado = resultado.getInt(0);
				resultado.close();
			}						
		}catch(Exception Ex){					
			Log.e(CATEGORIA, "Erro ao fazer Loockup: " + Ex.getMessage());
			setUltimoErro(Ex.getMessage(), BaseDadosOperacaoTipo.SELECT ,null,null);
			return 0;
		}
		
		return Resultado;		
	}
		
	public Boolean isExists(String tabela, Integer id){
		
		Boolean Resultado = false;
		
		if (id == null)
			return Resultado;
		
		try{
			Cursor resultado = this.select("Select _id from "+tabela+" where _id="+id, null);
			if (resultado!=null){ 
				Resultado = true;
				resultado.close();
			}						
		}catch(SQLException Ex){					
			Log.e(CATEGORIA, "Erro ao fazer Loockup: " + Ex.getMessage());
			setUltimoErro(Ex.getMessage(), BaseDadosOperacaoTipo.SELECT ,null,null);
			return null;
		}
		
		return Resultado;		
	}
	
	public Integer getMin(String tabela){
		
		Integer Resultado = 0;
		
		try{
			Cursor resultado = this.select("Select min(_id) from " + tabela, null);
			if (resultado!=null){ 

				Resultado = resultado.getInt(0);
				resultado.close();
			}						
		}catch(SQLException Ex){					
			Log.e(CATEGORIA, "Erro ao fazer Loockup: " + Ex.getMessage());
			setUltimoErro(Ex.getMessage(), BaseDadosOperacaoTipo.SELECT ,null,null);
			return null;
		}
		
		return Resultado;		
	}
	
	public Integer getRadomNegativeID(String tabela){
		
		Integer result = 0;
		
		Random m = new Random();
		
		// SORTEIA ATE ACHAR UM ID NEGATIVO LIVRE E DIFERENTE DO CODIGO DE ERRO
		do { 
			result = m.nextInt();
			if (result>0)
				result = result * -1;
		}while (this.isExists(tabela, result) || (result == this.getCodigoErro()));

		return result;
	}
	
	/**
	 * EXECUTA UM COMANDO DIRETO NA BASE DE DADOS
	 */
	@Deprecated
	public boolean execSQL(String sql){
		try{
			// INICIO DA TRANSAÇÂO
			StartTransaction();
			db.execSQL(sql);
			return true;            
			
		}catch(SQLException Ex){					
			Log.e(CATEGORIA, "Erro ao executar SQL registro: " + Ex.getMessage());
			setUltimoErro(Ex.getMessage(), BaseDadosOperacaoTipo.EXECUTE ,null,null);
			return false;
		}finally{
			
			CommitTransaction();
		}
	}
	/**
	 * EXECUTA UM COMANDO DIRETO NA BASE DE DADOS
	 */
	public void execRawSQL(String sql) throws Exception {
			
			// INICIO DA TRANSAÇÂO
			StartTransaction();
							
			try {					
				db.execSQL(sql);       		
			}
			catch (Exception ex){
				RollbackTransaction();									
				throw ex;					
			} 
			CommitTransaction();
	}
	
	///
	/// Transaction Framework
	///
	
	public void StartTransaction(){		
		if (Transaction==0){ 
			db.beginTransactionNonExclusive();
		}
		Transaction++;
	}
	
	public boolean inTransaction() {
		if (Transaction>0) 
			return true;
		else
			return db.inTransaction();		
	}
	
	public void CommitTransaction(){
		Transaction--;
		if (Transaction==0){ 
			db.yieldIfContendedSafely(10);
			db.setTransactionSuccessful();
			db.endTransaction();
		}
	}
	
	public void RollbackTransaction(){	
		Transaction--;
		if (Transaction==0){ 
			db.endTransaction();
		}
	}
		
	///
	/// ORM
	///	
	public class ORMCache
	{
		public ORMField FieldORM;
		public Method Method;
		public String FieldName;
	}	
	
	/**
	 * EXCLUI UM REGISTRO 
	 * @param obj
	 * @throws Exception
	 */
	public void ORMDelete(Object obj) throws Exception
	{		
			if (!obj.getClass().isAnnotationPresent(ORMTable.class))  
				throw new Exception("Classe não instancia a interface ORMTable");
			
			ORMTable T = obj.getClass().getAnnotation(ORMTable.class);		

			Field[] fields;
			Class<?> c = obj.getClass();
			
			String Table = T.TableName();			
			String Where = null;

			Method mGetKey = null;
			
		do {	
			
			fields = c.getDeclaredFields();
			for (Field fld : fields) {
				// SE TIVER O ANOTATION ORMFIELD OS ESTES PROGRAMA TEM A FUNCAO DE POPULAR O ORM
				if (fld.isAnnotationPresent(ORMField.class)) { 

					// ACHAR A CHAVE	
					ORMField ORMFld = fld.getAnnotation(ORMField.class);
						if (ORMFld.PrimaryKey()){
							String methodName;							
									
							methodName = "get" + fld.getName();
														
							//ACHAR O METODE
							for (Method mGet: c.getMethods()){
								if (mGet.getName().equalsIgnoreCase(methodName)) 
								{
									mGetKey = mGet;					
									break;						
								}					
							}
							Where = fld.getAnnotation(ORMField.class).FieldName() + " = ?";						
							break;
						}
				}	
			}
			
			c = c.getSuperclass();
		} while(
					(c.isAnnotationPresent(ORMTable.class)) &&
					((mGetKey==null) || (Where==null))
				);
					
			
		if ((Where==null) || (mGetKey==null)) throw new Exception("Chave Primaria não encontrada para gerar o delete !");			
				
		Integer iId = Integer.valueOf(delete(Table,Where,new String[] { String.valueOf((Integer)mGetKey.invoke(obj)) }));
		if (iId == dbConstante.getErroComando())
			throw new Exception(this.ultimoErro.Menssage);		
	}	
	
	/**
	 * SALVA ALTERACOES E ALTERAçÕES EM UM REGISTRO 
	 * @param obj
	 * @throws Exception
	 */
	public void ORMSave(Object obj) throws Exception
	{			
		
		ContentValues contentValues = new ContentValues();
		Integer vlKey = 0;
		String Where = "";
		Integer iId;
		Boolean Insert = false;
		
		SimpleDateFormat formatoSistemaData = new SimpleDateFormat("yyyy\\MM\\dd");
		SimpleDateFormat formatoSistemaDataTime = new SimpleDateFormat("yyyy\\MM\\dd HH:mm:ss");
		SimpleDateFormat formatoSistemaTime = new SimpleDateFormat("HH:mm:ss");
		
		BaseCadastro cadastro = null;
		if (obj instanceof BaseCadastro){ 
			cadastro = (BaseCadastro)obj;
			cadastro.setState(BaseCadastroState.SAVING);
		}
			
		try{
			if (!obj.getClass().isAnnotationPresent(ORMTable.class))  
				throw new Exception("Classe não instancia a interface ORMTable");
		
			ORMTable T = obj.getClass().getAnnotation(ORMTable.class);		

			Field[] fields;
			Class<?> c = obj.getClass();
			
			String Table = T.TableName();				
			ORMCache OBCache;
			
			HashMap<String, ORMCache> Cache = this.ORMCacheSave.get(obj.getClass().getName());
			if (Cache!=null){
				Log.d("ORMSave","Utilizando Cache :" + obj.getClass().getName()); 
			}else{ 
				Cache = new HashMap<String,ORMCache>();				
				do {	
					
					fields = c.getDeclaredFields();
					for (Field fld : fields) {
						// SE TIVER O ANOTATION ORMFIELD OS ESTES PROGRAMA TEM A FUNCAO DE POPULAR O ORM
						if (fld.isAnnotationPresent(ORMField.class)) { 
	
							// ACHAR A CHAVE	
							ORMField ORMFld = fld.getAnnotation(ORMField.class);	
							if (!ORMFld.VirtualField()){ 
								String methodName;							
					
								if ( ((ORMFld.Tipo() == BaseDadosFieldTipo.INTEGER) && 
									   ORMFld.ForeignKey()) ||
									   (ORMFld.Tipo() == BaseDadosFieldTipo.ENUM) ){
									methodName = "get" + fld.getName()+ "INTEGER";
								}else{ 						
									methodName = "get" + fld.getName();
								}					
																															
								//ACHAR O METODE
								Method mGet= null;
							
								for (Method curr: c.getMethods()){
									if (curr.getName().equalsIgnoreCase(methodName)){
	    								mGet = curr;
	    								break;    							
	    							}
	    						}
							
	    						if (mGet!=null){
	    							OBCache = new ORMCache();
	    							OBCache.FieldName = fld.getName();
	    							OBCache.FieldORM = ORMFld;					
	    							OBCache.Method = mGet;
	    							Cache.put(fld.getName(), OBCache);
	    						}else{ 
	    							Log.w("ORM", "Não foi encontrado o Methodo: " + methodName);
	    						}							
							}
						}	
					}
					c = c.getSuperclass();
				} while(c.isAnnotationPresent(ORMTable.class));	
				
				this.ORMCacheSave.put(obj.getClass().getName(), Cache);
			}
	
			// POPULAR ITENS DO CACHE
			Iterator<ORMCache> it;
			
			it = Cache.values().iterator();
			
			while (it.hasNext()){				
				OBCache =  it.next();							
	    		
	    		switch (OBCache.FieldORM.Tipo()){
	    			case STRING:
	    				{ 
	    					String Value = (String) OBCache.Method.invoke(obj);
	    					
	    					if ( ( OBCache.FieldORM.CodigoIntegracao() ) && (( Value == null) || (Value.isEmpty())) ){ 
	    						Value = FuncoesUteis.GetUUID();
	    						Log.d("CODIGO_INTEGRACAO",Value);	    						
	    					}else
	    					if (Value!=null){	    						
	    						
	    						if (! OBCache.FieldORM.CaseSensitive())
	    							Value = Value.trim().toUpperCase();
	    						
	    						if (Value.length()>OBCache.FieldORM.Tamanho())
	    							Value = Value.substring(0, OBCache.FieldORM.Tamanho());
	    						
	    						if (OBCache.FieldORM.RemoveCaracteresIlegais()) 	    							
	    							Value = FuncoesUteis.RemoverCaracteresIlegais(Value);
	    					}	    					
	    					
	    					contentValues.put(OBCache.FieldORM.FieldName(), Value);
	    				}
	    				break;
	    			case FLOAT:
	    				{ 
	    					Float Value = (Float) OBCache.Method.invoke(obj);
	    					contentValues.put(OBCache.FieldORM.FieldName(), Value);
	    				}
	    				break;
	    			
	    			case INTEGER:
	    				{
							Integer Value = (Integer) OBCache.Method.invoke(obj);
	    			
							// SALVAR A CHAVE E CASO SALVAR A CHAVE COMO ZERO, 
							// SE HOUVER O METODO "SET" CORRESPONDENTE VAMOS UTILIZA-LO PARA TENTAR 
							// SETAR O VALOR ALETORIO NO OBJECTO
							// NESTA PARTE TAMBEM EXITE UMA VERIFICACAO DE USAR A "CHAVE" Localizada na classe
							// E NAO A CHAVE RETORNADA PELA INSTANCIA DA CLASSE
							// DESTA FORMA O UPDATE SEMPRE POSSUIRA A CHAVE CORRETA
							// SEM PRECISAR SER INFORMADO A CLAUSULA WHERE
	    					if (OBCache.FieldORM.PrimaryKey()){							
	    						
	    						// CASO SEJA NULO SERA INSERIDO
	    						if (Value==null)
	    							Value = 0;
	    						
	    						// UPDATE, VER SE O REGISTRO EXITE NO BASE DE DADO						
	    						if (Value!=0)
	    							Insert = !this.isExists(Table, Value);
	    						else{
	    							
	    							Insert = true;
	    							Value = getRadomNegativeID(Table);
	    									
	    							//PROCURAR UM METHODO SET CORRESPONDENTE AO GET
	    							for (Method method: obj.getClass().getMethods()){
	    								if (method.getName().equalsIgnoreCase("set" + OBCache.FieldName))
	    								{
	    									method.invoke(obj, Value);
	    								}					
	    							}
	    						}	    						
	    						
	    						Where = OBCache.FieldORM.FieldName() + " = ?";
	    						vlKey = Value;
	    					}	    					
	    					contentValues.put(OBCache.FieldORM.FieldName(), Value );
	    				}
	    				break;
	    			case ENUM:
	    				{ 
	    					Integer Value = (Integer) OBCache.Method.invoke(obj);
	    					contentValues.put(OBCache.FieldORM.FieldName(), Value);
	    				}
	    				break;
	    			case SIMNAO_BOLLEAN:
	    				{ 
	    					Boolean simnao = (Boolean) OBCache.Method.invoke(obj);
	    					if (simnao==null)
	    						simnao=false;
	    					
	    					if (simnao){ 
	    						contentValues.put(OBCache.FieldORM.FieldName(), "S");
	    					}else{ 
	    						contentValues.put(OBCache.FieldORM.FieldName(), "N");
	    					}    					
	    				}
	    				break;
	    			case SIMNAO_D_ENUMERADO:
	    				{
	    					Boolean simnao = (Boolean) OBCache.Method.invoke(obj);
	    					if (simnao==null)
	    						simnao=false;
	    					
	    					if (simnao){ 
	    						contentValues.put(OBCache.FieldORM.FieldName(), ORMField.SimNaoEnumerado.SIM.ordinal());
	    					}else{ 
	    						contentValues.put(OBCache.FieldORM.FieldName(), ORMField.SimNaoEnumerado.NAO.ordinal());
	    					}
	    				}
	    				break;
	    			case DATE:
	    				{ 
	    					Date value = (Date)OBCache.Method.invoke(obj);
	    					if ((value == null) || ( value.compareTo(new Date(0)) == 0 ))
	    						contentValues.put(OBCache.FieldORM.FieldName(), (byte[])null);
	    					else 						
	    						contentValues.put(OBCache.FieldORM.FieldName(), formatoSistemaData.format(value));
	    				}
	    				break;
	    			case DATETIME:
	    				{ 
	    					Date value = (Date)OBCache.Method.invoke(obj);
	    					if ((value == null) || ( value.compareTo(new Date(0)) == 0 ))
	    						contentValues.put(OBCache.FieldORM.FieldName(), (byte[])null);
	    					else 	
	    						contentValues.put(OBCache.FieldORM.FieldName(), formatoSistemaDataTime.format(value));
	    				}
	    				break;
	    			case TIME:
	    				{
	    					Time value = (Time)OBCache.Method.invoke(obj);
	    					if ((value == null) || ( value.compareTo(new Time(0)) == 0 ))
	    						contentValues.put(OBCache.FieldORM.FieldName(), (byte[])null);
	    					else 
	    						contentValues.put(OBCache.FieldORM.FieldName(), formatoSistemaTime.format(value));
	    				}
	    				break;    			
	    			default:
	    				throw new Exception("Tipo não instaciado no popular !");    			
	    		}
			}   
			
			if (Insert){ 
				iId = (int) insert(Table, contentValues);
			}else{ 
				iId = update(Table, contentValues, Where,new String[] { String.valueOf(vlKey) });
			}
			
			if (iId == dbConstante.getErroComando()){ 
				String Msg = "Erro:" + String.valueOf(iId) + "-" + this.ultimoErro.Menssage;
				throw new Exception(Msg);
			}
			
			if (obj instanceof BaseCadastro){ 
				cadastro.setState(BaseCadastroState.BROWSING);
			}
		
		}catch( Exception Ex ){	
			
			if (obj instanceof BaseCadastro){ 
				cadastro.setState(BaseCadastroState.BROWSING);
			}
			
			Log.e(CATEGORIA,"ORM : Erro ao Salvar Classe :" + contentValues.toString() ,Ex);
			throw Ex;
		}		
}	
	
	/**
	 * Gera um texto com os valores dos campos ORM da classe, cada valor terminado por ";"
	 * @param obj
	 * @param textoExtra
	 * @return
	 * @throws Exception
	 */		
	public String ORMClassToString(Object obj,String textoExtra) throws Exception	
	{			
		
		ContentValues contentValues = new ContentValues();
		Integer vlKey = 0;
		String Where = "";
		Boolean Insert = false;
		
		SimpleDateFormat formatoSistemaData = new SimpleDateFormat("yyyy\\MM\\dd");
		SimpleDateFormat formatoSistemaDataTime = new SimpleDateFormat("yyyy\\MM\\dd HH:mm:ss");
		SimpleDateFormat formatoSistemaTime = new SimpleDateFormat("HH:mm:ss");
		
		BaseCadastro cadastro = null;
		if (obj instanceof BaseCadastro){ 
			cadastro = (BaseCadastro)obj;
			cadastro.setState(BaseCadastroState.SAVING);
		}
			
		try{
			if (!obj.getClass().isAnnotationPresent(ORMTable.class))  
				throw new Exception("Classe não instancia a interface ORMTable");
		
			ORMTable T = obj.getClass().getAnnotation(ORMTable.class);		

			Field[] fields;
			Class<?> c = obj.getClass();
			
			String Table = T.TableName();				
			ORMCache OBCache;
			
			HashMap<String, ORMCache> Cache = this.ORMCacheSave.get(obj.getClass().getName());
			if (Cache!=null){
				Log.d("ORMSave","Utilizando Cache :" + obj.getClass().getName()); 
			}else{ 
				Cache = new HashMap<String,ORMCache>();				
				do {	
					
					fields = c.getDeclaredFields();
					for (Field fld : fields) {
						// SE TIVER O ANOTATION ORMFIELD OS ESTES PROGRAMA TEM A FUNCAO DE POPULAR O ORM
						if (fld.isAnnotationPresent(ORMField.class)) { 
	
							// ACHAR A CHAVE	
							ORMField ORMFld = fld.getAnnotation(ORMField.class);	
							if (!ORMFld.VirtualField()){ 
								String methodName;							
					
								if ( ((ORMFld.Tipo() == BaseDadosFieldTipo.INTEGER) && 
										ORMFld.ForeignKey()) ||
										(ORMFld.Tipo() == BaseDadosFieldTipo.ENUM) ){
									methodName = "get" + fld.getName()+ "INTEGER";
								}else{ 						
									methodName = "get" + fld.getName();
								}					
																															
								//ACHAR O METODE
								Method mGet= null;
							
								for (Method curr: c.getMethods()){
									if (curr.getName().equalsIgnoreCase(methodName)){
	    								mGet = curr;
	    								break;    							
	    							}
	    						}
							
	    						if (mGet!=null){
	    							OBCache = new ORMCache();
	    							OBCache.FieldName = fld.getName();
	    							OBCache.FieldORM = ORMFld;					
	    							OBCache.Method = mGet;
	    							Cache.put(fld.getName(), OBCache);
	    						}else{ 
	    							Log.w("ORM", "Não foi encontrado o Methodo: " + methodName);
	    						}							
							}
						}	
					}
					c = c.getSuperclass();
				} while(c.isAnnotationPresent(ORMTable.class));	
				
				this.ORMCacheSave.put(obj.getClass().getName(), Cache);
			}
	
			// POPULAR ITENS DO CACHE
			Iterator<ORMCache> it = Cache.values().iterator();
			
			while (it.hasNext()){				
				OBCache =  it.next();							
	    		
	    		switch (OBCache.FieldORM.Tipo()){
	    			case STRING:
	    				{ 
	    					String Value = (String) OBCache.Method.invoke(obj);

	    					if ( ( OBCache.FieldORM.CodigoIntegracao() ) && (( Value == null) || (Value.isEmpty())) ){ 
	    						Value = FuncoesUteis.GetUUID();
	    						Log.d("CODIGO_INTEGRACAO",Value);	    						
	    					}else
	    					if (Value!=null){	    						
	    						
	    						if (! OBCache.FieldORM.CaseSensitive())
	    							Value = Value.trim().toUpperCase(new Locale("pt","BR"));
	    						
	    						if (Value.length()>OBCache.FieldORM.Tamanho())
	    							Value = Value.substring(0, OBCache.FieldORM.Tamanho());
	    						
	    						Value = FuncoesUteis.RemoverCaracteresIlegais(Value);	    						
	    					}
	    					
	    					contentValues.put(OBCache.FieldORM.FieldName(), Value + ";");
	    				}
	    				break;
	    			case FLOAT:
	    				{ 
	    					Float Value = (Float) OBCache.Method.invoke(obj);
	    					contentValues.put(OBCache.FieldORM.FieldName(), Value + ";");
	    				}
	    				break;
	    			
	    			case INTEGER:
	    				{
							Integer Value = (Integer) OBCache.Method.invoke(obj);
	    			
							// SALVAR A CHAVE E CASO SALVAR A CHAVE COMO ZERO, 
							// O REGISTRO E TRATADO COMO NOVO, SEM GERAR VALOR ALEATORIO
							// E SEM ALTERAR O OBJECTO
	    					if (OBCache.FieldORM.PrimaryKey()){							
	    						
	    						// CASO SEJA NULO SERA INSERIDO
	    						if (Value==null)
	    							Value = 0;
	    						
	    						// UPDATE, VER SE O REGISTRO EXITE NO BASE DE DADO						
	    						if (Value!=0)
	    							Insert = !this.isExists(Table, Value);
	    						else
	    							Insert = true;
	    						
	    						Where = OBCache.FieldORM.FieldName() + " = ?";
	    						vlKey = Value;
	    					}	    					
	    					contentValues.put(OBCache.FieldORM.FieldName(), Value + ";");
	    				}
	    				break;
	    			case ENUM:
	    				{ 
	    					Integer Value = (Integer) OBCache.Method.invoke(obj);
	    					contentValues.put(OBCache.FieldORM.FieldName(), Value + ";");
	    				}
	    				break;
	    			case SIMNAO_BOLLEAN:
	    				{ 
	    					Boolean simnao = (Boolean) OBCache.Method.invoke(obj);
	    					if (simnao==null)
	    						simnao=false;
	    					
	    					if (simnao){ 
	    						contentValues.put(OBCache.FieldORM.FieldName(), "S;");
	    					}else{ 
	    						contentValues.put(OBCache.FieldORM.FieldName(), "N;");
	    					}    					
	    				}
	    				break;
	    			case SIMNAO_D_ENUMERADO:
	    				{
	    					Boolean simnao = (Boolean) OBCache.Method.invoke(obj);
	    					if (simnao==null)
	    						simnao=false;
	    					
	    					if (simnao){ 
	    						contentValues.put(OBCache.FieldORM.FieldName(), String.valueOf(ORMField.SimNaoEnumerado.SIM.ordinal()) + ";");
	    					}else{ 
	    						contentValues.put(OBCache.FieldORM.FieldName(), String.valueOf(ORMField.SimNaoEnumerado.NAO.ordinal())+ ";");
	    					}
	    				}
	    				break;
	    			case DATE:
	    				{ 
	    					Date value = (Date)OBCache.Method.invoke(obj);
	    					if ((value == null) || ( value.compareTo(new Date(0)) == 0 ))
	    						contentValues.put(OBCache.FieldORM.FieldName(), (byte[])null + ";");
	    					else 						
	    						contentValues.put(OBCache.FieldORM.FieldName(), formatoSistemaData.format(value) + ";");
	    				}
	    				break;
	    			case DATETIME:
	    				{ 
	    					Date value = (Date)OBCache.Method.invoke(obj);
	    					if ((value == null) || ( value.compareTo(new Date(0)) == 0 ))
	    						contentValues.put(OBCache.FieldORM.FieldName(), (byte[])null + ";");
	    					else 	
	    						contentValues.put(OBCache.FieldORM.FieldName(), formatoSistemaDataTime.format(value) + ";");
	    				}
	    				break;
	    			case TIME:
	    				{
	    					Time value = (Time)OBCache.Method.invoke(obj);
	    					if ((value == null) || ( value.compareTo(new Time(0)) == 0 ))
	    						contentValues.put(OBCache.FieldORM.FieldName(), (byte[])null + ";");
	    					else 
	    						contentValues.put(OBCache.FieldORM.FieldName(), formatoSistemaTime.format(value) + ";");
	    				}
	    				break;    			
	    			default:
	    				throw new Exception("Tipo não instaciado no popular !");    			
	    		}
			}   
			
			if (obj instanceof BaseCadastro){ 
				cadastro.setState(BaseCadastroState.BROWSING);
			}
		
		}catch( Exception Ex ){	
			
			if (obj instanceof BaseCadastro){ 
				cadastro.setState(BaseCadastroState.BROWSING);
			}
			
			Log.e(CATEGORIA,"ORM : Erro ao Salvar Classe :" + contentValues.toString() ,Ex);
			throw Ex;
		}		
		
		return contentValues.toString();
	}
		
	/**
	 * POPULAR UMA BEANS PELA CHAVE PRIMARIA
	 * @param pChavePrimaria
	 * @param obj - OBJETO A SER USADO PARA POPULAR OS CAMPOS.
	 */
	public Boolean ORMPopular(Integer pChavePrimaria, Object obj) throws Exception{
		
		if (!obj.getClass().isAnnotationPresent(ORMTable.class))  
			throw new Exception("Classe não instancia a interface ORMTable");
		
		Field[] fields;		
		Class<?> c = obj.getClass();							

		do {													
			fields = c.getDeclaredFields();
			for (Field fld : fields) {  

				// ACHAR A CHAVE	
				if (fld.isAnnotationPresent(ORMField.class)) { 
					ORMField ORMFld = fld.getAnnotation(ORMField.class);
					if (ORMFld.PrimaryKey())
						return ORMPopular(fld.getAnnotation(ORMField.class).FieldName() + " = " + String.valueOf(pChavePrimaria),obj);
				}
			}
			
			// PROCURAR A CHAVE PRIMARIA
			c = c.getSuperclass();
		} while(c.isAnnotationPresent(ORMTable.class));
		
		throw new Exception("Primary Key não Encontrada!");
	}	
	
	public boolean ORMPopular(String pClausulaWhere,Object pObj) throws Exception{
			
		if (!pObj.getClass().isAnnotationPresent(ORMTable.class))  
			throw new Exception("Classe não instancia a interface ORMTable");
	
		ORMTable T;
		String sql;
		
		T = pObj.getClass().getAnnotation(ORMTable.class);		
		String Table = T.TableName();		

		sql = T.SQLConsulta();
		
		if (sql.trim().equalsIgnoreCase(""))
			sql = new String("Select * from " + Table +  " Where " + pClausulaWhere);
		else {
			if (!sql.toLowerCase().contains("where"))
				sql = sql +  " Where " + pClausulaWhere;
			else
				sql = sql +  " and (" + pClausulaWhere + ")";
		}
		
		return ORMPopular(sql,null,pObj);
	}	
	/**
	 * POPULAR A CLASSE USANDO JSON EM SEUS CAMPOS CONFORME O NOME DO FIELD
	 * É BOM LEMBRAR QUE OS NOMES DO JSON DEVEM SER IGUAIS A DA BASE DE DADOS EXCETO _ID QUE É SUBSTITUIDO POR ID
	 * @param json - Objeto JSON a ser lido
	 * @param objeto - Objeto da Classa ORM a ser populada
	 */
	public void ORMPopular(TJSONObject json,Object objeto) throws Exception{
		
		String nomes[] = new String[json.values().size()];
		Object valores[] = new Object[json.values().size()];
		
		int posValue = 0;
		int posName = 0;
		for (TJSONPair pairName : (List<TJSONPair>) (List) json.values()){
			nomes[posName] = pairName.name.toLowerCase();
			if (nomes[posName].equals("id")) { 
				nomes[posName] = "_id";
			}				
			posName++;
		}			
	 
		for (TJSONPair pairValor: (List<TJSONPair>) (List) json.values()){	
			if (pairValor.value instanceof TJSONNumber){
				try { 
					Number numero = ((TJSONNumber)pairValor.value).getValue();
					if (numero.doubleValue() == numero.intValue())
						valores[posValue] = numero.intValue();
					else
						valores[posValue] = numero.doubleValue();
				}catch (Exception Ex){ 
					valores[posValue] = pairValor.value;
				}
			}else if (pairValor.value instanceof TJSONNull){
				try { 
					valores[posValue] =null;
				}catch (Exception Ex){
				}		
				
			}else{ 
				valores[posValue] = pairValor.value;
			}
			posValue++;
		}
		
		MatrixCursor cursorJson = new MatrixCursor(nomes);
		cursorJson.addRow(valores);
		this.ORMPopular(cursorJson, objeto);		
	}	
	
	/**
	 * POPULAR A CLASSE USANDO SELECT SQL
	 * @param pSql - COMANDO SQL 
	 * @param selectionArgs - ARGUNETOS DO COMANDO DE WHERE
	 * @param pObj - OBJETO A SER POPULADO
	 * @return
	 */
	public boolean ORMPopular(String pSql,String[] selectionArgs, Object pObj) throws Exception{			
		
		Boolean erro  = false;
		Boolean isRegistro = false;	
		
		// INICIO DA TRANSAÇÂO
		StartTransaction();			
			
		try{
			
			Cursor c = select(pSql,selectionArgs);	
			if ((c!=null) && (c.moveToFirst()))
				isRegistro = true;
			
			ORMPopular(c,pObj);	
			if (c!=null){
				c.close();
			}			
			
		} catch (Exception Ex) {
			erro = true;
			throw Ex;
		} finally{
			if (erro)
				RollbackTransaction();
			else
				CommitTransaction();
		} 
		
		return isRegistro;			
	}
	
	/**
	 * POPULA OBJETO COM BASE NO CURSOR
	 * @param pCursor
	 * @param pObj
	 * @throws Exception
	 */
	public void ORMPopular(Cursor pCursor,Object pObj) throws Exception{

		// DEFINIR OS FORMATOS DE DATA E HORAS
		SimpleDateFormat formatoSistemaData = new SimpleDateFormat("yyyy\\MM\\dd");
		SimpleDateFormat formatoSistemaDataTime = new SimpleDateFormat("yyyy\\MM\\dd HH:mm:ss");
		SimpleDateFormat formatoSistemaTime = new SimpleDateFormat("HH:mm:ss");
		
		/**
		 * VARIAVEIS DE CONTROLE DO CURSOR:
		 */
		Boolean resultadoNulo = false;
		Boolean eBetterCadastro = false;
		// SEM CURSOR OU SEM REGISTROS, OS CAMPOS RECEBEM VALORES PADRAO
		resultadoNulo = (pCursor == null) || (!pCursor.moveToFirst());				
				
		eBetterCadastro = (pObj instanceof BaseCadastro);		
		if (eBetterCadastro) ((BaseCadastro)pObj).setState(BaseCadastroState.LOADING);	
		
		try{
			if (!pObj.getClass().isAnnotationPresent(ORMTable.class))  
				throw new Exception("Classe não instancia a interface ORMTable");
 		
			Method mSet;
			HashMap<String, ORMCache> Cache = this.ORMCachePopular.get(pObj.getClass().getName());
				
			if (Cache!=null){ 
				Log.d("ORMPopular","Utilizando Chache :" + pObj.getClass().getName());
			}else{ 			
				Cache = new HashMap<String,ORMCache>();
		
				Field[] fields;
				Class<?> c = pObj.getClass();
				do {			
				          
					fields = c.getDeclaredFields();
						
					for (Field fld : fields) {// SE TIVER O ANOTATION ORMField OS ESTES PROGRAMA TEM A FUNCAO DE POPULAR O ORMTable
						if (fld.isAnnotationPresent(ORMField.class)) { 
										
							ORMField New_ORMField = fld.getAnnotation(ORMField.class);
							String methodName;
								if ( ((New_ORMField.Tipo() == BaseDadosFieldTipo.INTEGER) && 
									 New_ORMField.ForeignKey()) ||
									 (New_ORMField.Tipo() == BaseDadosFieldTipo.ENUM) ){
									methodName = "set" + fld.getName() + "INTEGER";
								}
								else{ 
									methodName = "set" + fld.getName();
								}																					
								
								// ACHAR O METODE
								mSet = null;
								for (Method method: c.getMethods()){
									if (method.getName().equalsIgnoreCase(methodName)){    
											mSet = method;
											break;
									}
								}
														
								if (mSet!=null){
									ORMCache fieldCache = new ORMCache();
									fieldCache.FieldName = fld.getName();
									fieldCache.FieldORM = New_ORMField ;					
									fieldCache.Method = mSet;
									Cache.put(fld.getName(),fieldCache);
								}else{ 
									Log.w("ORM","Não foi encontrado o Methodo: " + methodName);
								}
						} // Fields.isAnnotationPresent						
					} // for (fields)								
							
					// SUBIR PARA A SUPERCLASSE
					c = c.getSuperclass();
				} while( c.isAnnotationPresent(ORMTable.class)); 			
				this.ORMCachePopular.put(pObj.getClass().getName(), Cache);					
			} // if (Cache!=null)
			
			// POPULAR OS DATAREADER COM OS VALORES DA BEANS		
			for (ORMCache CachedField : Cache.values()){	
				try{
					switch (CachedField.FieldORM.Tipo()){
		    			case STRING:
		    					if (!resultadoNulo){ 
		    						CachedField.Method.invoke(pObj, pCursor.getString(pCursor.getColumnIndexOrThrow(CachedField.FieldORM.FieldName())));
		    					}else{ 	
		    						String strValue = new String("");
		    						CachedField.Method.invoke(pObj, strValue);
		    					}
			    				break;
		    			case FLOAT:
		    					if (!resultadoNulo){
		    						CachedField.Method.invoke(pObj,pCursor.getFloat( pCursor.getColumnIndexOrThrow( CachedField.FieldORM.FieldName() ) ));
		    					}else{ 
		    						Float floatValue = 0F;
		    						CachedField.Method.invoke(pObj, floatValue);
		    					}
		    					break;
		    			case INTEGER:
		    					if (!resultadoNulo){ 
		    						CachedField.Method.invoke(pObj, pCursor.getInt(pCursor.getColumnIndexOrThrow( CachedField.FieldORM.FieldName() ) ));
		    					}else{ 
		    						Integer intValue = 0;
		    						CachedField.Method.invoke(pObj, intValue);
		    					}
		    					break;
		    			case ENUM:
		    					if (!resultadoNulo){ 
		    						CachedField.Method.invoke(pObj,  pCursor.getInt( pCursor.getColumnIndexOrThrow( CachedField.FieldORM.FieldName() )));
		    					}else{
		    						Integer enumValue = 0;
		    						CachedField.Method.invoke(pObj, enumValue);
		    					}
		    					break;
		    			case SIMNAO_BOLLEAN:
		    					if (!resultadoNulo){ 
		    						CachedField.Method.invoke(pObj, pCursor.getString(pCursor.getColumnIndexOrThrow(CachedField.FieldORM.FieldName())).equalsIgnoreCase("S"));
		    					}else{ 
		    						Boolean B_simnaoValue = false;
		    						CachedField.Method.invoke(pObj, B_simnaoValue);		    						
		    					}
		    					break;
		    			case SIMNAO_D_ENUMERADO:
		    					if (!resultadoNulo){ 
		    						CachedField.Method.invoke(pObj, ORMField.SimNaoEnumerado.values()[pCursor.getInt(pCursor.getColumnIndexOrThrow(CachedField.FieldORM.FieldName()))].ordinal() == ORMField.SimNaoEnumerado.SIM.ordinal());
		    					}else{
		    						Boolean SimNaoDEnumerado = false;
		    						CachedField.Method.invoke(pObj, SimNaoDEnumerado);
		    					}
		    					break;		    			
		    			case DATE:
		    					if ((!resultadoNulo) && (pCursor.getString(pCursor.getColumnIndexOrThrow(CachedField.FieldORM.FieldName()))!=null)){
		    						CachedField.Method.invoke(pObj, formatoSistemaData.parse(pCursor.getString(pCursor.getColumnIndexOrThrow(CachedField.FieldORM.FieldName()))));
		    					}else{ 
		    						CachedField.Method.invoke(pObj, new Date(0));
		    					}
		    					break;
		    			case DATETIME:
		    					if ((!resultadoNulo) && (pCursor.getString(pCursor.getColumnIndexOrThrow(CachedField.FieldORM.FieldName()))!=null)){
		    						CachedField.Method.invoke(pObj, formatoSistemaDataTime.parse(pCursor.getString(pCursor.getColumnIndexOrThrow(CachedField.FieldORM.FieldName()))));
		    					}else{ 
		    						CachedField.Method.invoke(pObj, new Date(0));
		    					}
		    					break;
		    			case TIME:
		    					if ((!resultadoNulo) && (pCursor.getString(pCursor.getColumnIndexOrThrow(CachedField.FieldORM.FieldName()))!=null)){		    						
		    						CachedField.Method.invoke(pObj,new Time(formatoSistemaTime.parse(pCursor.getString( pCursor.getColumnIndexOrThrow(CachedField.FieldORM.FieldName())))
		    								.getTime()));
		    					}else{ 
		    						CachedField.Method.invoke(pObj, new Time(0));
		    					}
		    					break;		    							
		    			default: 
		    				throw new Exception("Tipo não instaciado no popular !");
					}			    			
				}catch(Exception Ex){ 					
					throw new Exception(CachedField.FieldORM.FieldName() +"-"+ FuncoesUteis.getExceptionMessage(Ex));
				}
			} // FOR CACHE
		
			if (eBetterCadastro) ((BaseCadastro)pObj).setState(BaseCadastroState.BROWSING);
			
			if (pCursor!=null)
				pCursor.close();
		
		} catch (Exception Ex){
			Log.e(CATEGORIA,"Erro ao popular Classe",Ex);
			if (pCursor!=null)
				pCursor.close();
			throw Ex;
		} finally{				
			if (eBetterCadastro) ((BaseCadastro)pObj).setState(BaseCadastroState.BROWSING);			
		}			
	}
	
	/**
	 * RETORNAR O VALOR DA CHAVE PRIMARIA DE UMA CLASSE COM BASE NO ORM
	 * @param obj
	 * @return 
	 * @throws IllegalArgumentException
	 * @throws IllegalAccessException
	 * @throws InvocationTargetException
	 */
	public Integer getOrmPrimaryKey(Object obj) throws IllegalArgumentException, IllegalAccessException, InvocationTargetException
	{	
		Field[] fields;		
		Class<?> c = obj.getClass(); 
		do {													
			fields = c.getDeclaredFields();
			for (Field fld : fields) {  

				// ACHAR A CHAVE	
				if (fld.isAnnotationPresent(ORMField.class)) { 
					ORMField ORMFld = fld.getAnnotation(ORMField.class);
					if (ORMFld.PrimaryKey()){
						String methodName = "get" + fld.getName();						
						// PROCURAR OS METODOS
						Method curr = null;
						for (Method method: c.getMethods()){
							if (method.getName().equalsIgnoreCase(methodName)){    
							
								curr = method;
								break;   							
							}
						}
						if (curr!=null){						        	    		
							return (Integer) curr.invoke(obj);    										    	    		
						}
					}
				}
			}
			
			// PROCURAR A CHAVE PRIMARIA
			c = c.getSuperclass();
		} while(c.isAnnotationPresent(ORMTable.class));
		
		
		return null;
	}
	
	/**
	 * COLOCA O VALOR DA CHAVE PRIMARIA EM UM OBJECTO ORMField
	 * @param obj - Objecto ORM a ser modificado
	 * @param value - Valor a ser colocado
	 * @return
	 * @throws IllegalArgumentException
	 * @throws IllegalAccessException
	 * @throws InvocationTargetException
	 */
	public boolean setOrmPrimaryKey(Object obj,Integer value) throws IllegalArgumentException, IllegalAccessException, InvocationTargetException
	{	
		Field[] fields;		
		Class<?> c = obj.getClass(); 
		do {													
			fields = c.getDeclaredFields();
			for (Field fld : fields) {  

				// ACHAR A CHAVE	
				if (fld.isAnnotationPresent(ORMField.class)) { 
					ORMField ORMFld = fld.getAnnotation(ORMField.class);
					if (ORMFld.PrimaryKey()){
						String methodName = "set" + fld.getName();						
						// PROCURAR OS METODOS
						Method curr = null;
						for (Method method: c.getMethods()){
							if (method.getName().equalsIgnoreCase(methodName)){    
							
								curr = method;
								break;   							
							}
						}
						if (curr!=null){
					    	curr.invoke(obj, value);  
					    	return true;
						}
					}
				}
			}
			
			// PROCURAR A CHAVE PRIMARIA
			c = c.getSuperclass();
		} while(c.isAnnotationPresent(ORMTable.class));
		
		
		return false;
	}
	
	/**
	 * FECHA E LIMPA A BASE DE DADOS DA MEMORIA
	 * ESTA CLASSE NAO MATA E INSTANCIA!!
	 * 	 
	 */
	public void beforeDeleteDb(String nomeBase){
		
		synchronized (BaseDados.class) {
			Instance.remove(getNameBasebyThread(nomeBase));
		}

		
		if (db!=null){ 
			if (db.inTransaction())
				db.endTransaction();				
			if (db.isOpen())
				db.close();
		}
		
	}
}
