package futura.android.basedados.br.createdb;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import futura.android.application.br.MobileApp;
import futura.android.basedados.br.BaseDados;

import java.util.ArrayList;
import java.util.HashMap;

public class BaseDadosCriador extends SQLiteOpenHelper {

	private static final String CATEGORIA = "Cria\u00c3\u00a7\u00c3\u00a3o das tabelas";

	private String[] scriptSQLCreate;
	private String[] scriptSQLDelete;
	private HashMap<Integer, ArrayList<String>> scriptSQLUpdate;

	private static HashMap<String, BaseDadosCriador> Instance = new HashMap<>();

	public static synchronized BaseDadosCriador getInstance(Context context, String nomeBanco, int versaoBanco, String[] sqlScriptsCriacao, String[] sqlScriptsDelete, HashMap<Integer, ArrayList<String>> sqlScriptsUpdate)
	{
		BaseDadosCriador baseDadosCriador;

		// Once a name is cached, later calls get the existing helper, and any different version or
		// scripts passed in are ignored.
		if (Instance.containsKey(nomeBanco))
		{
			baseDadosCriador = Instance.get(nomeBanco);
		}
		else
		{
			baseDadosCriador = new BaseDadosCriador(context,nomeBanco, versaoBanco, sqlScriptsCriacao, sqlScriptsDelete,sqlScriptsUpdate);
			Instance.put(nomeBanco, baseDadosCriador);
		}

		return baseDadosCriador;
	}

	/**
	 * Elimina o banco de dados para poder recriá-lo
	 *
	 * @throws Exception
	 */
	public static void resetBaseDados(Context context) throws Exception {
		// CRIA INSTÂNCIA
		BaseDados bd = BaseDados.getInstance();

		// The hook runs before the file is deleted, while the database still exists.
		bd.beforeDeleteDb(bd.getDbConstante().getBdNome());

		context.deleteDatabase(bd.getDbConstante().getBdNome());

		// Without removing the entry, the next getInstance would return the stale helper for the
		// deleted file.
		Instance.remove(bd.getDbConstante().getBdNome());

		MobileApp.getInstance().createDatabase();
	}

	/**
	 * Apaga o banco de dados informado
	 *
	 * @throws Exception
	 */
	public static void DeleteDatabase(Context context, String nomeBanco) throws Exception {
		// CRIA INSTÂNCIA
		BaseDados bd = BaseDados.getInstance(nomeBanco);

		bd.beforeDeleteDb(nomeBanco);

		context.deleteDatabase(nomeBanco);

		Instance.remove(nomeBanco);
	}

	private String nomeBanco;

	private BaseDadosCriador(Context context, String nomeBanco, int versaoBanco, String[] sqlScriptsCriacao, String[] sqlScriptsDelete, HashMap<Integer, ArrayList<String>> sqlScriptsUpdate) {

		// A null cursor factory means the default one is used; versaoBanco is what
		// SQLiteOpenHelper compares with the stored version to choose between onCreate and
		// onUpgrade.
		super(context, nomeBanco, null, versaoBanco);

		this.nomeBanco = nomeBanco;

		this.scriptSQLCreate = sqlScriptsCriacao;
		this.scriptSQLDelete = sqlScriptsDelete;
		this.scriptSQLUpdate = sqlScriptsUpdate;
	}

	/**
	 * Cria as tabelas
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		Log.i(CATEGORIA, "Criando banco com sql");

		// Scripts run in array order.
		for (String sql : scriptSQLCreate) {
			Log.i(CATEGORIA, sql);

			db.execSQL(sql);
		}

	}


	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
		if (!db.isReadOnly()) {
			db.enableWriteAheadLogging();

			setForeignKeyConstraintsEnabled(db, true);
		}
	}

	@Override
	public void onConfigure(SQLiteDatabase db) {
		// SQLiteOpenHelper calls onConfigure before onCreate and onUpgrade, so the scripts already
		// run with foreign keys enforced.
		db.setForeignKeyConstraintsEnabled(true);
	}


	private void setForeignKeyConstraintsEnabled(SQLiteDatabase db, boolean enabled) {
		setForeignKeyConstraintsEnabledPostJellyBean(db, enabled);
	}

	private void setForeignKeyConstraintsEnabledPreJellyBean(SQLiteDatabase db, boolean enabled) {
		db.execSQL("PRAGMA foreign_keys=" + (enabled ? "ON" : "OFF") + ";");
	}

	private void setForeignKeyConstraintsEnabledPostJellyBean(SQLiteDatabase db, boolean enabled) {
		db.setForeignKeyConstraintsEnabled(enabled);
	}

	/**
	 * Atualiza as tabelas
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int versaoAntiga, int novaVersao) {
		// LOG
		Log.w(CATEGORIA, "Atualizando da vers\u00c3\u00a3o " + versaoAntiga + " para " + novaVersao);

		// Without update scripts, an upgrade drops the tables and recreates them, so existing rows
		// are lost.
		if (scriptSQLUpdate == null || scriptSQLUpdate.size() == 0) {
			for (String sql : scriptSQLDelete) {
				// LOG
				Log.i(CATEGORIA, sql);

				db.execSQL(sql);
			}

			// Cria de novo
			onCreate(db);
		} else {
			// Runs each version after the old one up to the new one; for 3 to 5 it runs the lists
			// for 4 and then 5, and a version with no entry is skipped.
			for (int novaVersaoAtual = versaoAntiga + 1; novaVersaoAtual <= novaVersao; novaVersaoAtual++) {
				// LOG
				Log.w(CATEGORIA, "Atualizando para vers\u00c3\u00a3o :" + String.valueOf(novaVersaoAtual));

				ArrayList<String> sqls = scriptSQLUpdate.get(novaVersaoAtual);
				if (sqls != null) {
					for (String sql : sqls) {
						String aux = sql.toLowerCase();

						if (aux.contains("pragma foreign_keys")) {
							boolean bOpen = aux.substring(aux.indexOf("=") + 1, aux.indexOf(";")).trim().equals("on");

							// SQLiteOpenHelper runs onUpgrade inside a transaction, where the
							// foreign-key setting cannot change, so the upgrade commits, changes
							// the setting, and opens a new transaction for the helper to finish.
							db.execSQL("commit;");
							db.setForeignKeyConstraintsEnabled(bOpen);
							db.beginTransaction();
						} else {
							db.execSQL(sql);
						}
					}
				}
			}
		}
	}

	public String getNomeBanco()
	{
		return nomeBanco;
	}
}
