/*
 * Singleton that holds the logged-in Usuario, whether user control is on and one login listener,
 * and answers per-module permission queries. Each login path looks the user up, checks a
 * credential (except loginSemValidacao) and checks permission. It then stores the user as current
 * and notifies the listener; any exception yields LOGIN_INVALIDO. AtualizarControleAcesso must run
 * to pick up the controla_usuario parameter, and while control is off the current user is the
 * parameters' default user.
 */
package melbeTec.controleacesso;

import android.database.Cursor;
import android.util.Log;

import futura.android.application.br.ApplicationContext;
import futura.android.application.br.MobileApp;
import futura.android.basedados.br.BaseDados;
import futura.android.util.br.Criptografia;
import futura.android.util.br.FuncoesUteis;

import melbeTec.bd.cadastro.UsuarioDB;
import melbeTec.model.geral.Parametros;
import melbeTec.model.geral.Usuario;

public class ControleAcesso {

    public static enum LoginRetorno{
        OK, LOGIN_INVALIDO, SEM_PERMICAO, SEM_FUNCIONARIO
    }

    public interface OnLoginListener{
        void Onlogin(Usuario usuario);
    }

    private static ControleAcesso instance = new ControleAcesso();

    private Usuario user_current = null;
    /**
     * Starts false, so permicao grants everything until AtualizarControleAcesso reads the
     * parameter as on.
     */
    private boolean controla_user = false;
    private OnLoginListener OnLogin = null;

    protected ControleAcesso(){}

    public static ControleAcesso getInstance(){
        return instance;
    }

    /**
     * With control on and nobody logged in, user_current is null, the status call throws, and the
     * catch makes the answer false.
     */
    public boolean permicao(ModuloAcesso modulo){
        return permicao(user_current, modulo);
    }

    /**
     * Checks run in order: control off grants, an inactive user is refused, an administrator or a
     * null module is granted, and only then is the per-user module table read.
     */
    public boolean permicao(Usuario usuario, ModuloAcesso modulo) {

        boolean retorno = false;

        try{
            if(!controla_user)
                return true;

            if(usuario.getStatus() == Usuario.UsuarioStatus.INATIVO)
                return false;

            if(usuario.getTipo() == Usuario.UsuarioTipo.ADMINISTRADOR)
                return true;

            if (modulo == null)
                return true;

            String sql = "Select n.permissao from sys_usuario_modulo n " +
                         "inner join sys_modulo m on ( (m._id = n.fk_modulo) and (upper(m.modulo) = ?) ) " +
                         "where n.fk_usuario = ?";

            // The module name is upper-cased to match upper(m.modulo), so the match ignores case.
            Cursor c = BaseDados.getInstance().select(sql, new String[]{modulo.getModulo().toUpperCase(), usuario.getId().toString()});
            try{

            if(c != null && c.moveToFirst()){

                // The stored integer is taken as an ordinal of ModuloAcessoPermicao, and a value
                // out of range throws and ends in false via the catch. Only SIM grants; finding no
                // row also leaves false.
                ModuloAcesso.ModuloAcessoPermicao permicao = ModuloAcesso.ModuloAcessoPermicao.values()[c.getInt(c.getColumnIndex("permissao"))];
                switch (permicao){
                    case SIM:
                        retorno  = true;
                    default:
                        break;
                }
            }
            }finally{
                if(c != null)
                    c.close();
            }
        }catch (Exception ex){
            Log.e("[ControleAcesso]", ex.getMessage(), ex);
        }

        return retorno;
    }

    public LoginRetorno loginSemValidacao(String codigo, ModuloAcesso modulo){

        try{
            // Looks the user up by the upper-cased code and checks only permission, with no
            // password.
            Usuario usuario = new UsuarioDB().getUsuario( ApplicationContext.get(), codigo.toUpperCase());
            if(usuario == null){
                return LoginRetorno.LOGIN_INVALIDO;
            }

            if(usuario == null)
                return LoginRetorno.LOGIN_INVALIDO;

            if(!this.permicao(usuario, modulo)){
                return LoginRetorno.SEM_PERMICAO;
            }

            user_current = usuario;
            if(OnLogin != null)
                OnLogin.Onlogin(user_current);

            return LoginRetorno.OK;

        }catch(Exception ex){
            Log.e("[ControleAcesso]", ex.getMessage(), ex);
        }
        return LoginRetorno.LOGIN_INVALIDO;
    }

    public LoginRetorno login(String login, String senha, ModuloAcesso modulo){

        try{
            Usuario usuario = new UsuarioDB().getUsuario( ApplicationContext.get(), login.toUpperCase());
            if(usuario == null){
                return LoginRetorno.LOGIN_INVALIDO;
            }

            // Verifica se o tipo de criptografia é NOVO.
            if (usuario.getNew_tipo_senha() != null && usuario.getNew_tipo_senha() != Criptografia.TipoCriptografiaLogin.OLD) {
                // Users with a non-OLD scheme are checked by hashing the typed password with their
                // own salt. A null or OLD scheme compares FuncoesUteis.Criptografar of the
                // upper-cased, trimmed password, so that path ignores case and surrounding spaces.
                if (!usuario.getNew_senha().equals(Criptografia.criptografarSenha(senha,usuario.getNew_salt()))) {
                    return LoginRetorno.LOGIN_INVALIDO;
                }
            } else {
                //se antigo, valida com a old.
                if (!usuario.getSenha().equals(FuncoesUteis.Criptografar(senha.toUpperCase().trim()))) {
                    return LoginRetorno.LOGIN_INVALIDO;
                }
            }

            if(usuario == null)
                return LoginRetorno.LOGIN_INVALIDO;

            if(!this.permicao(usuario, modulo)){
                return LoginRetorno.SEM_PERMICAO;
            }

            //caso seja marcado versão vendas externas então verifica se k usuário adicionado possui funcionario, se não alertar o usuário
            if(MobileApp.getInstance().getSistemaID() == MobileApp.FUTURA_VENDAS_EXTERNAS_ID ){
                // Only in the external-sales system: a user with fk_funcionario 0 is refused even
                // after passing password and permission.
                if(usuario.getFk_funcionario() == 0){
                    return LoginRetorno.SEM_FUNCIONARIO;
                }
            }

            user_current = usuario;
            if(OnLogin != null)
                OnLogin.Onlogin(user_current);

            return LoginRetorno.OK;

        }catch(Exception ex){
            Log.e("[ControleAcesso]", ex.getMessage(), ex);
        }
        return LoginRetorno.LOGIN_INVALIDO;
    }

    public LoginRetorno login(String Codigo_Validacaoacesso, ModuloAcesso modulo){

        try{

            // The lookup uses the upper-cased code, but both comparisons below use the code as
            // typed.
            Usuario usuario = new UsuarioDB().getUsuarioByCodigoAcesso( ApplicationContext.get(),Codigo_Validacaoacesso.toUpperCase());

            if(usuario == null){
                return LoginRetorno.LOGIN_INVALIDO;
            }

            // Verifica se o tipo de criptografia é NOVO.
            if (!usuario.getNew_codigo_validacao().isEmpty()) {
                // A non-empty new code is compared with the typed code hashed under a fixed salt
                // string; otherwise the plain old code is compared.
                if (!usuario.getNew_codigo_validacao().equals(Criptografia.criptografarSenha(Codigo_Validacaoacesso,"<SALT_CODIGO_VALIDACAO>"))) {
                    return LoginRetorno.LOGIN_INVALIDO;
                }
            } else {
                //se antigo, valida com a old.
                if (!usuario.getCodigo_validacao().equals(Codigo_Validacaoacesso)) {
                    return LoginRetorno.LOGIN_INVALIDO;
                }
            }

            if(usuario == null)
                return LoginRetorno.LOGIN_INVALIDO;

            if(!this.permicao(usuario, modulo)){
                return LoginRetorno.SEM_PERMICAO;
            }

            user_current = usuario;
            if(OnLogin != null)
                OnLogin.Onlogin(user_current);

            return LoginRetorno.OK;

        }catch(Exception ex){
            Log.e("[ControleAcesso]", ex.getMessage(), ex);
        }
        return LoginRetorno.LOGIN_INVALIDO;
    }


    /**
     * Does not notify the login listener and always returns true.
     */
    public boolean logout(){
        user_current = null;
        return true;
    }


    public void AtualizarControleAcesso(){

        // Acts only when the parameter changed. Turning control off installs the default user and
        // notifies; turning it on clears the user so a login is needed.
        if(this.controla_user != Parametros.getInstace().getControla_usuario()){

            if(!(controla_user = Parametros.getInstace().getControla_usuario())){

                user_current = Parametros.getInstace().getUsuarioPadrao();
                if(OnLogin != null)
                    OnLogin.Onlogin(user_current);

            }else{
                user_current = null;
            }
        }

        // While control is off, the default user is compared by reference and re-installed, with
        // notification, whenever the current one differs.
        if(!controla_user && user_current != Parametros.getInstace().getUsuarioPadrao()){
            this.user_current = Parametros.getInstace().getUsuarioPadrao();
            if(OnLogin != null)
                OnLogin.Onlogin(user_current);
        }

    }

    public Usuario getUser_current() {
        return user_current;
    }

    public boolean isControla_user() {
        return controla_user;
    }

    /**
     * Holds one listener; a new call replaces the previous one.
     */
    public void setOnLogin(OnLoginListener onLogin) {
        this.OnLogin = onLogin;
    }
}
