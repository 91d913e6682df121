/*
 * Reads users from sys_usuario through the shared BaseDados instance and maps rows into Usuario
 * objects with ORMPopular. Both list methods walk every user id and reload each one through
 * getUsuario by id, which returns only users with ATIVO status, so inactive users are left out of
 * both lists. Every method catches and logs its own exceptions. The list methods then return
 * whatever they had gathered so far, and the single lookups return null.
 */
package melbeTec.bd.cadastro;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import futura.android.basedados.br.BaseDados;
import futura.android.util.br.Criptografia;

import melbeTec.controleacesso.ControleAcesso;
import melbeTec.controleacesso.ModuloAcesso;
import melbeTec.model.geral.Usuario;

import java.util.ArrayList;
import java.util.List;

public class UsuarioDB {

    /**
     * Runs one extra query per user on top of the listing query, since each id is reloaded through
     * getUsuario; rows that come back null are skipped.
     */
    public List<Usuario> getUsuarios( Context ctx ) {
        List<Usuario> usuarioList = new ArrayList<Usuario>();
        Usuario usuarioTemp = null;

        try {
            BaseDados db = BaseDados.getInstance();
            Cursor cursor = db.select("sys_usuario", null, null, new String[] {}, null, null, null);
            if (cursor.moveToFirst()) {
                do {
                    int userId = cursor.getInt(cursor.getColumnIndex("_id"));
                    usuarioTemp = getUsuario(ctx, userId);
                    if (usuarioTemp != null) {
                        usuarioList.add(usuarioTemp);
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();

        } catch (Exception e) {
            Log.e("UsuariosBD", "[getUsuarios]: " + e.getMessage(), e);
        }

        return usuarioList;
    }

    /**
     * Walks users the same way as getUsuarios, and also keeps only those that ControleAcesso
     * grants access to the given module.
     */
    public List<Usuario> getUsuariosWithPermission( Context ctx, ModuloAcesso moduloAcesso ) {
        List<Usuario> usuarioList = new ArrayList<Usuario>();
        Usuario usuarioTemp = null;

        try {
            BaseDados db = BaseDados.getInstance();
            Cursor cursor = db.select("sys_usuario", null, null, new String[] {}, null, null, null);
            if (cursor.moveToFirst()) {
                do {
                    int userId = cursor.getInt(cursor.getColumnIndex("_id"));
                    usuarioTemp = getUsuario(ctx, userId);
                    if (usuarioTemp != null &&
                            ControleAcesso.getInstance().permicao(usuarioTemp, moduloAcesso)) {
                        usuarioList.add(usuarioTemp);
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();

        } catch (Exception e) {
            Log.e("UsuariosBD", "[getUsuarios]: " + e.getMessage(), e);
        }

        return usuarioList;
    }

    /**
     * Returns the active user with this id, comparing Status with the ATIVO ordinal. It returns
     * null when the user is absent, inactive, or the query fails.
     */
    public Usuario getUsuario( Context ctx, Integer idUsuario ) {
        final String sql = "_id = ? and Status = ?";
        final String[] sqlArg = new String[] { String.valueOf(idUsuario), String.valueOf(Usuario.UsuarioStatus.ATIVO.ordinal()) };
        Usuario usuario = null;

        try {
            BaseDados db = BaseDados.getInstance();
            Cursor cursor = db.select("sys_usuario", null, sql, sqlArg, null, null, null);
            if (cursor.moveToFirst()) {
                usuario = new Usuario();
                db.ORMPopular(cursor, usuario);
            }
            cursor.close();

        } catch (Exception e) {
            Log.e("UsuariosBD", "[getUsuario]: " + e.getMessage(), e);

        }

        return usuario;
    }

    /**
     * Looks up an active user by the nome column and returns the first matching row, or null.
     */
    public Usuario getUsuario(Context ctx, String login) {
        final String sql = "nome = ? and Status = ?";
        final String[] sqlArg = new String[] { login, String.valueOf(Usuario.UsuarioStatus.ATIVO.ordinal()) };
        Usuario usuario = null;

        try {
            BaseDados db = BaseDados.getInstance();
            Cursor cursor = db.select("sys_usuario", null, sql, sqlArg, null, null, null);
            if (cursor.moveToFirst()) {
                usuario = new Usuario();
                db.ORMPopular(cursor, usuario);
            }
            cursor.close();

        } catch (Exception e) {
            Log.e("UsuariosBD", "[getUsuario]: " + e.getMessage(), e);
        }

        return usuario;
    }

    /**
     * Finds an active user by access code. It first compares the hashed code from
     * Criptografia.criptografarSenha against new_codigo_validacao.
     */
    public Usuario getUsuarioByCodigoAcesso(Context ctx, String codigoAcesso) {
        final String sql = "new_codigo_validacao = ? and Status = ?";
        Usuario usuario = null;

        try {
            String[] sqlArg = new String[] { Criptografia.criptografarSenha(codigoAcesso, "SALT_PLACEHOLDER"), String.valueOf(Usuario.UsuarioStatus.ATIVO.ordinal()) };
            BaseDados db = BaseDados.getInstance();
            Cursor cursor = db.select("sys_usuario", null, sql, sqlArg, null, null, null);

            // The plain-code lookup against codigo_validacao runs only when select returns a null
            // cursor, not when it returns a cursor with zero rows.
            if (cursor == null) {
                sqlArg = new String[] { codigoAcesso, String.valueOf(Usuario.UsuarioStatus.ATIVO.ordinal()) };
                cursor = db.select("sys_usuario", null, "codigo_validacao = ? and Status = ?", sqlArg, null, null, null);
            }
            if (cursor.moveToFirst()) {
                usuario = new Usuario();
                db.ORMPopular(cursor, usuario);
            }
            cursor.close();

        } catch (Exception e) {
            Log.e("UsuariosBD", "[getUsuarioByCodigoAcesso]: " + e.getMessage(), e);

        }

        return usuario;
    }
}
