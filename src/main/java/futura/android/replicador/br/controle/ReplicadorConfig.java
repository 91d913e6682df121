/*
 * Reads the replication settings from the cursor that the parametros query returns and builds a
 * ReplicadorConfig from them. It also defines the enums the replicator uses for server preference,
 * server type, send mode and printing options. getConfigParametros returns null when the app runs
 * without a database or when any read fails, so callers must handle null. ServidorPreferencial is
 * rebuilt from a stored integer by position, and ServidorTipo travels between threads the same
 * way, so the order of their constants must not change.
 */
package futura.android.replicador.br.controle;

import android.database.Cursor;
import android.util.Log;

import futura.android.application.br.ApplicationContext;
import futura.android.application.br.MobileApp;
import futura.android.basedados.br.BaseDados;
import futura.android.br.R;
import futura.android.util.br.FuncoesUteis;

import java.util.ArrayList;
import java.util.Collections;

public class ReplicadorConfig {

    /**
     * True only when utiliza_autenticacao_local holds exactly "S"; the comparison is
     * case-sensitive.
     */
    public boolean AutenticacaoLocal = false;

    public String IPLocal = "";

    public String IPDataCenter = "";

    public int PortaLocal = 0;

    public int PortaDataCenter = 0;

    public String Usuario = "";

    public String Senha = "";

    public String UsuarioLocal = "";

    public String SenhaLocal = "";

    public int ClienteID = 0;

    /**
     * Boxed Boolean. When true, the worker posts a no-network notification each time a
     * connectivity check fails.
     */
    public Boolean Notificacao = false;

    public ReplicadorConfig.ServidorPreferencial Preferencial = ServidorPreferencial.REMOTO;

    public ReplicadorConfig.ReplicadorTipo TipoEnvio = ReplicadorTipo.SINCRONO;

    /**
     * Alternate data-center hosts. The list is rebuilt on every read and stays empty unless the
     * configured host matches the single name checked below.
     */
    public ArrayList<String> IPDataCenterList = new ArrayList<>();

    /**
     * Synchronized, so concurrent callers read parametros one at a time. Any exception is logged
     * and turns into a null result. That includes a missing column (getColumnIndexOrThrow) and a
     * NULL in utiliza_autenticacao_local, which makes .equals throw.
     */
    public static synchronized ReplicadorConfig getConfigParametros(BaseDados Local) {
        Cursor cur = null;
        try {
            // Ler configurações de replicação na BD Parametros
            if(MobileApp.getInstance().getUtilizaDataBase()) {
                cur = Local.select("select * from parametros", null);
            }

            if(cur != null) {
                ReplicadorConfig cfg = new ReplicadorConfig();

                cfg.AutenticacaoLocal = cur.getString(cur.getColumnIndexOrThrow("utiliza_autenticacao_local")).equals("S");

                cfg.IPDataCenter = cur.getString(cur.getColumnIndexOrThrow("servidor_ip"));

                cfg.PortaDataCenter = cur.getInt(cur.getColumnIndexOrThrow("servidor_porta"));

                cfg.IPLocal = cur.getString(cur.getColumnIndexOrThrow("servidor_iplocal"));

                cfg.PortaLocal = cur.getInt(cur.getColumnIndexOrThrow("servidor_portalocal"));

                cfg.Usuario = cur.getString(cur.getColumnIndexOrThrow("servidor_user"));

                cfg.Senha = cur.getString(cur.getColumnIndexOrThrow("servidor_password"));

                cfg.ClienteID = cur.getInt(cur.getColumnIndexOrThrow("servidor_id_cliente"));

                cfg.UsuarioLocal = cur.getString(cur.getColumnIndexOrThrow("autenticacao_local_usuario"));

                cfg.SenhaLocal = cur.getString(cur.getColumnIndexOrThrow("autenticacao_local_senha"));

                // The stored integer is an ordinal: 0 REMOTO, 1 LOCAL, 2 SOMENTE_REMOTO, 3
                // SOMENTE_LOCAL. A value such as 4 throws, and the whole read returns null.
                cfg.Preferencial = ServidorPreferencial.values()[cur.getInt(cur.getColumnIndexOrThrow("servidor_preferencial"))];

                // Unlike the authentication flag, this comparison ignores case, so "s" also turns
                // notifications on.
                cfg.Notificacao = FuncoesUteis.coalesce(cur.getString(cur.getColumnIndexOrThrow("notificacao_sem_rede"))).equalsIgnoreCase("S");

                // Always synchronous; the deprecated ASINCRONO mode is never produced here.
                cfg.TipoEnvio = ReplicadorTipo.SINCRONO;

                // Closed right after the last column read. The catch block closes the cursor only
                // when an exception came before this point.
                cur.close();

                // Servidor de replicação padrão: usa host alternativo na porta 443
                cfg.IPDataCenterList.clear();
                // When the configured host equals this name, one alternate host is added and the
                // data-center port is forced to 443, whatever servidor_porta holds.
                if (cfg.IPDataCenter.trim().equalsIgnoreCase("sync-primary.example")) {
                    cfg.IPDataCenterList.add("sync-mirror.example");

                    cfg.PortaDataCenter = 443;
                }

                // Randomizes the order of the alternate hosts; with the single entry added above,
                // the order stays the same.
                Collections.shuffle(cfg.IPDataCenterList);

                return cfg;
            }
        } catch (Exception ex) {
            Log.e("[ReplicadorConfig]", "getConfigParametros", ex);
            if (cur != null && !cur.isClosed()) {
                cur.close();
            }
        }

        return null;
    }

    public enum ReplicadorTipo {
        SINCRONO, @Deprecated
        ASINCRONO
    }

    /**
     * toString returns the text of the string resource, so it needs ApplicationContext.get() to
     * return a usable context.
     */
    public enum ServidorPreferencial {
        REMOTO(R.string.enum_servidor_preferencial_remoto),
        LOCAL(R.string.enum_servidor_preferencial_local),
        SOMENTE_REMOTO(R.string.enum_servidor_preferencial_somente_remoto),
        SOMENTE_LOCAL(R.string.enum_servidor_preferencial_somente_local);

        private int mValue;

        ServidorPreferencial(int v) {
            this.mValue = v;
        }

        @Override
        public String toString() {
            return ApplicationContext.get().getString(mValue);
        }
    }

    /**
     * Passed through message bundles as an ordinal, so reordering the constants changes how
     * received values are read.
     */
    public enum ServidorTipo {
        REMOTO(R.string.enum_servidor_tipo_remoto),
        LOCAL(R.string.enum_servidor_tipo_local);

        private int mValue;

        ServidorTipo(int v) {
            this.mValue = v;
        }

        @Override
        public String toString() {
            return ApplicationContext.get().getString(mValue);
        }
    }

    public enum ReplicadorTipoPapel {
        LARGO(R.string.enum_replicador_tipo_papel_largo),
        ESTREITO(R.string.enum_replicador_tipo_papel_estreito);

        private final int mDescricao;

        ReplicadorTipoPapel(int descricao) {
            mDescricao = descricao;
        }

        @Override
        public String toString() {
            return ApplicationContext.get().getString(mDescricao);
        }
    }

    public enum ReplicadorTipoImpressao {
        LASER(R.string.enum_replicador_tipo_impressao_laser_jato_tinta),
        MINIIMPRESSORA(R.string.enum_replicador_tipo_impressao_mini_impressora_termica),
        BLUETOOTH(R.string.enum_replicador_tipo_impressao_mini_impressora_bluetooth);

        private final int mDescricao;

        ReplicadorTipoImpressao(int descricao) {
            this.mDescricao = descricao;
        }

        @Override
        public String toString() {
            return ApplicationContext.get().getString(mDescricao);
        }
    }
}
