/*
 * Base for replication workers: it opens a REST session to a local server or to a data-center
 * server according to the configured preference, verifies it with an echo call, reports errors
 * both to the server and to a UI Handler, and posts system notifications. Conectar chooses the
 * order of local and remote attempts, SetConexao builds the connection and proxy and walks the
 * data-center address list, and echoString tests the result. Conectar reports an error and returns
 * false while no configuration has been set. Cancelar and RestConfig go through synchronized
 * accessors so another thread can change them while a worker runs.
 */
package futura.android.replicador.br.base;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.lanronia.javaandroid.DSProxy;
import com.lanronia.javaandroid.DSProxyPonto;
import com.lanronia.javaandroid.DSRESTConnection;

import futura.android.application.br.ApplicationContext;
import futura.android.application.br.MobileApp;
import futura.android.basedados.br.BaseDados;
import futura.android.br.R;
import futura.android.replicador.br.controle.ReplicadorConfig;
import futura.android.replicador.br.controle.ReplicadorStatus;
import futura.android.util.br.FuncoesUteis;
import futura.android.util.br.InfoUtility;

import java.util.Date;

public class ReplicadorBase {

	protected DSRESTConnection RestServer = null;
	protected DSProxy.TfOtr_ServerMethodsUnit RestMethods = null;
	protected ReplicadorConfig RestConfig = null;

	protected BaseDados bd;

	protected String SerialNumber;
	protected Handler HandlerMenssage;
	protected Boolean Cancelar = false;
	/**
	 * Index of the next data-center address to try; Conectar resets it to 0 and each remote
	 * SetConexao with a non-empty list reads it and advances it.
	 */
	protected Integer ConexaoTentativaRemoto;

	protected Date NotificationDateTime = new Date(0);
	boolean sending = false;
	/**
	 * Timeouts in milliseconds: 40 s for a call, 7.5 s to connect to a local server and 15 s to
	 * connect over the internet.
	 */
	private final int cTimeOutCommunication = 40000;
	private final int cTimeOutConnectionLocal = 7500;
	private final int cTimeOutConnectionInternet = 15000;

	/**
	 * Opens its own database instance with replication turned off and takes the device id, which
	 * later prefixes the remote user name.
	 */
	public ReplicadorBase(Handler pHandler){
		this.bd = BaseDados.getNewInstance(ApplicationContext.get(), MobileApp.getInstance().getBaseDadosConstante());
		this.bd.setReplicacao(false);
		this.SerialNumber = new InfoUtility(ApplicationContext.get()).getDeviceID();
		this.HandlerMenssage = pHandler;
	}

	/**
	 * Port 0 and null strings mean no connection is open, as after Desconectar.
	 */
	public int getServerPorta() {
		return (this.RestServer!=null) ? this.RestServer.getPort() : 0;
	}

	public String getServerIP() {
		return (this.RestServer!=null) ? this.RestServer.getHost() : null;
	}

	public String getServerUsuario() {
		return (this.RestServer!=null) ? this.RestServer.getUserName() : null;
	}

	public String getServerSenha() {
		return (this.RestServer!=null) ? this.RestServer.getPassword() : null;
	}

	/**
	 * Returns whether the new connection is usable. Trace with three data-center addresses A, B,
	 * C: host A, index 1, echo fails, recurse to B, index 2, fails, recurse to C, index 3, fails,
	 * and 3 < 3 stops the recursion with false.
	 */
	private boolean SetConexao(Boolean local){
		this.RestServer = new DSRESTConnection();
		if (local) {
			this.RestServer.setHost(FuncoesUteis.coalesce(this.getRestConfig().IPLocal));
			this.RestServer.setPort(this.getRestConfig().PortaLocal);

			if (this.RestConfig.AutenticacaoLocal){
				this.RestServer.setUserName(this.RestConfig.UsuarioLocal);
				this.RestServer.setPassword(this.RestConfig.SenhaLocal);
			}
		} else {
			if (this.getRestConfig().IPDataCenterList.size()>0){
				// Reads the current index, then advances it so a retry uses the next address.
				this.RestServer.setHost(this.getRestConfig().IPDataCenterList.get(this.ConexaoTentativaRemoto));
				this.ConexaoTentativaRemoto += 1;
			} else {
				this.RestServer.setHost(FuncoesUteis.coalesce(this.getRestConfig().IPDataCenter));
			}
			this.RestServer.setPort(this.getRestConfig().PortaDataCenter);

			// Remote credentials are composed: the user is serial@Usuario and the password
			// ClienteID@Senha.
			this.RestServer.setUserName(this.SerialNumber + "@" + this.getRestConfig().Usuario);
			this.RestServer.setPassword(this.getRestConfig().ClienteID + "@" + this.getRestConfig().Senha);

			// Hosts under this domain are contacted over https; the rest keep the connection's
			// default protocol.
			if (this.RestServer.getHost().contains("servidor-nuvem.example")){
				this.RestServer.setProtocol("https");
			}
		}

		this.RestServer.setCommunicationTimeout(cTimeOutCommunication);
		if (local){
			this.RestServer.setConnectionTimeout(cTimeOutConnectionLocal);
		} else {
			this.RestServer.setConnectionTimeout(cTimeOutConnectionInternet);
		}

		switch (MobileApp.getInstance().getReplicadorClasseTipo()){
			case REPLICADOR_PONTO: {
				this.RestMethods = new DSProxyPonto.TfOtr_ServerMethodsPonto(this.RestServer);
				break;
			}
			case PADRAO:
			default: {
				this.RestMethods = new DSProxy.TfOtr_ServerMethodsUnit(this.RestServer);
				break;
			}
		}

		// Remoto com um único endereço não é testado; os demais casos testam a conexão
		boolean vSucesso = !local && getRestConfig().IPDataCenterList.size() <= 1;

		if (!vSucesso){
			vSucesso = echoString();
		}

		// Only a remote attempt with more than one address and untried entries recurses; its
		// result replaces this attempt's result.
		if (!local && !vSucesso && this.getRestConfig().IPDataCenterList.size()>1 && this.ConexaoTentativaRemoto<this.getRestConfig().IPDataCenterList.size()){
			vSucesso = SetConexao(false);
		}

		return vSucesso;
	}

	/**
	 * Tries the echo twice; only the second failure counts. That failure closes the session, so
	 * TestConexao turns false, and it is reported through SetErro with a type chosen from the
	 * exception message.
	 */
	protected boolean echoString(){
		if (this.RestMethods != null && this.RestServer!= null){
			boolean ok = false;
			try {
				this.RestMethods.EchoString("Teste");
				ok = true;
			}catch (Exception e){
				try {
					this.RestMethods.EchoString("Teste");
					ok = true;
				} catch (Exception e1){
					Context context =  ApplicationContext.get();
					// The host is captured first because Desconectar clears RestServer.
					String url = FuncoesUteis.coalesce(this.RestServer.getHost());
					this.Desconectar();
					// A "forbidden" reply yields two reports: an authentication ERRO, then the
					// DESCONECTADO server-not-found message below without the raw exception text.
					// Since the proxy is already closed, the ERRO is not sent to the server.
					if (FuncoesUteis.coalesce(e1.getMessage()).toLowerCase().contains("forbidden")){
						SetErro(0, "[" + context.getString(R.string.autenticacao) + "] " + context.getString(R.string.usuario_senha_incorreto_parametros), ReplicadorStatus.ReplicadorStatusTipos.ERRO);
					}
					if (FuncoesUteis.coalesce(e1.getMessage()).toLowerCase().contains("timed out") || FuncoesUteis.coalesce(e1.getMessage()).toLowerCase().contains("forbidden")){
						SetErro(0, "[" + context.getString(R.string.servidor_nao_encontrado) + "] " + url, ReplicadorStatus.ReplicadorStatusTipos.DESCONECTADO);
					} else {
						SetErro(0, "[" + context.getString(R.string.servidor_nao_encontrado) + "] " + url + " : " +  FuncoesUteis.coalesce(e1.getMessage()), ReplicadorStatus.ReplicadorStatusTipos.DESCONECTADO);
					}
					ok = false;
					Log.e("[Replicador Base]", "[TestConexao] " + url + ":" +  FuncoesUteis.coalesce(e1.getMessage())  , e);
				}
			}
			return ok;
		}
		return false;
	}

	/**
	 * Checks only that the proxy and connection objects exist; no network call is made.
	 */
	protected boolean TestConexao(){
		return this.RestMethods != null && this.RestServer != null;
	}

	//Conecta com o servidor.
	//Nessa rotina é setado a autenticação primária(IP, Porta, Usuario, Senha)
	protected Boolean Conectar(){
		Boolean sucesso = false;
		Context context = ApplicationContext.get();
		if (this.getRestConfig() == null) {
			Log.d("[Replicador Base]", "O servidor não foi configurado!");
			SetErro(0, context.getString(R.string.servidor_nao_configurado), ReplicadorStatus.ReplicadorStatusTipos.ERRO);
			return false;
		}

		// Each connection cycle starts again from the first data-center address.
		this.ConexaoTentativaRemoto = 0;

		switch (this.RestConfig.Preferencial) {
			// LOCAL and REMOTO fall back to the other side when the first attempt fails; the
			// SOMENTE_ variants try one side only.
			case LOCAL: {
				sucesso = this.SetConexao(true);
				if (!sucesso) {
					sucesso = this.SetConexao(false);
				}
				break;
			}
			case REMOTO: {
				sucesso = this.SetConexao(false);
				if (!sucesso) {
					sucesso = this.SetConexao(true);
				}
				break;
			}
			case SOMENTE_LOCAL: {
				sucesso = this.SetConexao(true);
				break;
			}
			case SOMENTE_REMOTO: {
				sucesso = this.SetConexao(false);
				break;
			}
		}

		// Exceptions here, including the case where a failed attempt left RestMethods null, are
		// only printed, so the return value still reflects the connection outcome.
		try{
			this.RestMethods.SetImagemLocal(false);
		}catch(Exception ex){
			ex.printStackTrace();
		}

		return sucesso;
	}

	/**
	 * The shorter overloads default pErroConexao to false and resolve resource ids to text, then
	 * all of them end in the four-argument String version.
	 */
	protected void SetErro(Integer pChaveID,int pRecursoId,ReplicadorStatus.ReplicadorStatusTipos pStatus){
		SetErro(pChaveID, pRecursoId, pStatus,false);
	}

	protected void SetErro(Integer pChaveID,int pRecursoId,ReplicadorStatus.ReplicadorStatusTipos pStatus, boolean pErroConexao){
		SetErro(pChaveID,ApplicationContext.get().getString(pRecursoId),pStatus,pErroConexao);
	}

	protected void SetErro(Integer pChaveID,String pMensagem,ReplicadorStatus.ReplicadorStatusTipos pStatus){
		SetErro(pChaveID, pMensagem, pStatus,false);
	}

	//Envia o erro ao servidor, se houver conexão
	//e o repassa ao handler local
	protected void SetErro(Integer pChaveID,String pMensagem,ReplicadorStatus.ReplicadorStatusTipos pStatus, boolean pErroConexao){
		// Only ERRO statuses are forwarded to the server, and only while a proxy exists; a failure
		// to send is logged and the local report still goes out.
		if (pStatus == ReplicadorStatus.ReplicadorStatusTipos.ERRO && this.RestMethods != null){
			try
			{
				if (this.TestConexao()){
					this.RestMethods.SetErro(FuncoesUteis.coalesce(pMensagem));
				}
			}
			catch (Exception ex)
			{
				Log.e("[Replicador Base]", "[SetErro]: " + FuncoesUteis.coalesce(ex.getMessage()), ex);
			}
		}

		// The handler reads these keys, and msg.what carries the same status ordinal as "Status".
		Bundle parametros = new Bundle();
		parametros.putString("Mensagem", FuncoesUteis.coalesce(pMensagem));
		parametros.putInt("ChaveID",pChaveID);
		parametros.putInt("Status",pStatus.ordinal());
		parametros.putBoolean("ErroConexao",pErroConexao);

		// The message is tagged REMOTO when its text contains IPDataCenter, or when the current
		// host equals IPDataCenter; otherwise it is tagged LOCAL. Only the single IPDataCenter
		// value is compared, so a host taken from IPDataCenterList is tagged REMOTO only if it
		// equals that value.
		if (this.RestConfig == null || this.RestConfig.IPDataCenter == null
				|| !FuncoesUteis.coalesce(pMensagem).toLowerCase().contains(this.RestConfig.IPDataCenter.trim().toLowerCase())){
			if (this.RestMethods == null || this.RestMethods.getConnection() == null || this.RestMethods.getConnection().getHost() == null
					|| this.RestConfig == null || this.RestConfig.IPDataCenter == null ||
					!this.RestMethods.getConnection().getHost().trim().equalsIgnoreCase(this.RestConfig.IPDataCenter.trim()) ){
				parametros.putInt("Servidor", ReplicadorConfig.ServidorTipo.LOCAL.ordinal());
			} else {
				parametros.putInt("Servidor", ReplicadorConfig.ServidorTipo.REMOTO.ordinal());
			}
		} else {
			parametros.putInt("Servidor", ReplicadorConfig.ServidorTipo.REMOTO.ordinal());
		}

		Message msg = new Message();
		msg.what = pStatus.ordinal();
		msg.setData(parametros);
		if (this.HandlerMenssage != null) {
			this.HandlerMenssage.sendMessage(msg);
		}

		// NOTIFICACAO statuses also raise a system notification besides the handler message.
		if (pStatus==ReplicadorStatus.ReplicadorStatusTipos.NOTIFICACAO){
			this.SetNotificacao(pMensagem);
		}

	}

	//Desconecta
	protected void Desconectar(){
		// The finally block clears both references even when closing throws, so later calls see no
		// connection.
		try{
			if (this.RestMethods != null) {
				this.RestMethods.CloseSession();
			}
			if (this.RestServer != null) {
				this.RestServer.CloseSession();
			}
		} catch (Exception e){
			Log.e("[Replicador Base]", "Erro ao Fechar Conexao", e);
		} finally{
			this.RestMethods = null;
			this.RestServer = null;
		}
	}

	protected void Execute(){

	}

	public synchronized Boolean getCancelar() {
		return Cancelar;
	}

	public synchronized void setCancelar(Boolean cancelar) {
		Cancelar = cancelar;
	}

	public synchronized ReplicadorConfig getRestConfig() {
		return RestConfig;
	}

	public synchronized void setRestConfig(ReplicadorConfig restConfig) {
		RestConfig = restConfig;
	}

	/**
	 * Values under 30 s sleep once; longer ones sleep in 30 s steps rounded up, so 45000 ms waits
	 * 60 s. An interrupt is logged and ends the wait early, and Cancelar is not checked while
	 * waiting.
	 */
	protected void TempoEspera(Integer pMilisegundos){
		try{
			if (pMilisegundos < 30000){
				Thread.sleep(pMilisegundos);
			} else {
				for(int esperandoMS = 0; esperandoMS<pMilisegundos ; esperandoMS+=30000){
					Log.i("[Replicador Base]","[TempoEspera]Aguardando");
					Thread.sleep(30000);
				}
			}
		} catch (Exception ex){
			Log.d("[Replicador Base]", "Erro no Tempo de Espera:" + FuncoesUteis.coalesce(ex.getMessage()));
		}
	}

	protected void SetNotificacao(String pMensagem) {
		Context context = ApplicationContext.get();

		NotificationCompat.Builder mBuilder =
				new NotificationCompat.Builder(context);
		// The vibration pattern alternates pauses and vibrations in milliseconds: wait 100,
		// vibrate 250, wait 100, vibrate 500.
		mBuilder.setSmallIcon(R.drawable.ic_notificacao);
		mBuilder.setContentTitle(context.getResources().getString(R.string.app_name));
		mBuilder.setContentText(pMensagem);
		mBuilder.setVibrate(new long[]{100, 250, 100, 500});
		mBuilder.setAutoCancel(true);

		// Tapping the notification opens the app's launch activity; FLAG_UPDATE_CURRENT reuses the
		// existing PendingIntent and updates its extras.
		PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0, context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()),PendingIntent.FLAG_UPDATE_CURRENT);
		mBuilder.setContentIntent(resultPendingIntent);

		NotificationManager mNotifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// The fixed id 1 makes each new notification replace the previous one instead of stacking.
		mNotifyMgr.notify(1, mBuilder.build());
	}

	@Override
	protected void finalize() throws Throwable {
		Desconectar();
		super.finalize();
	}

}
