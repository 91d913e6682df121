/*
 * Fills the local address tables by chaining three server queries: countries, then UF and
 * municipalities, then address corrections. Each query's success callback writes its rows to the
 * database and only then starts the next query, so the steps always run in that order. If a query
 * reports an error, the chain stops there. The enderecosComFalha field carries the result of the
 * last step into its callback, where the pending-update flag in parametros is cleared only if
 * every address update ran without an exception.
 */
package melbeTec.importardados;

import android.app.Activity;

import br.com.syrotix.genericmodel.R;

import futura.android.basedados.br.BaseDados;
import futura.android.mensage.br.MensagemView;

import melbeTec.replicador.consulta.CadastroEnderecoEspConsultaServidor;
import melbeTec.replicador.consulta.PaisesConsultaServidor;
import melbeTec.replicador.consulta.UFMunicipioIBGEConsultaServidor;
import melbeTec.replicador.core.ReplicadorSincronoRunnable;

import java.util.ArrayList;
import java.util.HashMap;

public class ImportarDadosCadEnderecoEspecial {

    /**
     * Reset at the start of each address pass and read right after it in the same success
     * callback.
     */
    private boolean enderecosComFalha = false;

    public void execute(Activity activity) {

        MensagemView.show(activity, R.string.ImportarCadEndEspecialConfirmacaoMensagem, MensagemView.MensageTipo.AVISO);

        // Only the first query is started here; each later one is started from the previous step's
        // success callback.
        ImportarPaises(activity);

    }

    // Duplica apostrofos para uso dentro de literal SQL
    private static String escaparSql(String valor) {
        // For example, D'Oeste becomes D''Oeste, which SQLite reads back as a single apostrophe.
        return valor == null ? null : valor.replace("'", "''");
    }


    private void InserirPaises(ArrayList<HashMap<String, String>> paises) {

        if (paises.size() == 0) {
            return;
        }

        try {

            for (int i = 0; i < paises.size(); i++) {

                try {
                    // ID and CODIGO are concatenated unquoted, so they must be numeric text;
                    // insert or ignore skips a row whose key already exists, so a rerun adds no
                    // duplicates.
                    BaseDados.getInstance().execRawSQL(
                            "insert or ignore into paises(_id, codigo, descricao) values (" +
                                    paises.get(i).get("ID") + ", " +
                                    paises.get(i).get("CODIGO") + ", '" +
                                    escaparSql(paises.get(i).get("DESCRICAO")) + "')");
                } catch (Exception ex) {
                }
            }

        } catch (Exception ex) {
        }
    }

    private void ImportarPaises(Activity pActivity) {
        final PaisesConsultaServidor PaisesOnline = new PaisesConsultaServidor();

        PaisesOnline.setActivity(pActivity);
        PaisesOnline.setOnFinalizada(new ReplicadorSincronoRunnable.ReplicacaoFinalizada() {
            @Override
            public void OnSucesso() {
                // The rows are inserted before the municipality query starts, so that step always
                // sees the country table already filled.
                InserirPaises(PaisesOnline.getResultado());
                ImportarUFMunicipioIBGE(pActivity);
            }

            // With an empty error handler, a failed country query ends the chain and no later step
            // runs.
            @Override
            public void OnErro(String Mensagem) {
            }
        });
        PaisesOnline.consultar();
    }


    private void InserirUFMunicipioIBGE(ArrayList<HashMap<String, String>> daoRegistros) {

        try {
            BaseDados baseDados;
            String StrSQL;

            baseDados = BaseDados.getInstance();

            for (int i = 0; i < daoRegistros.size(); i++) {

                // UF and MUNICIPIO are quoted and escaped; the two codes and the ID go in
                // unquoted.
                StrSQL = "insert or ignore into uf_municipio_ibge(_id, uf, codigo_uf, municipio, codigo_municipio) values (" +
                        daoRegistros.get(i).get("ID") + ", '" +
                        escaparSql(daoRegistros.get(i).get("UF")) + "', " +
                        daoRegistros.get(i).get("CODIGO_UF") + ", '" +
                        escaparSql(daoRegistros.get(i).get("MUNICIPIO")) + "', " +
                        daoRegistros.get(i).get("CODIGO_MUNICIPIO") + ")";

                // A failing row is skipped and the loop goes on with the next one; these failures
                // do not affect enderecosComFalha.
                try {
                    baseDados.execRawSQL(StrSQL);
                } catch (Exception ex) {
                }

            }

        } catch (Exception ex) {
        }
    }

    private void ImportarUFMunicipioIBGE(Activity pActivity) {
        final UFMunicipioIBGEConsultaServidor MunicipiosOnline = new UFMunicipioIBGEConsultaServidor();

        MunicipiosOnline.setActivity(pActivity);
        MunicipiosOnline.setOnFinalizada(new ReplicadorSincronoRunnable.ReplicacaoFinalizada() {
            @Override
            public void OnSucesso() {
                InserirUFMunicipioIBGE(MunicipiosOnline.getResultado());
                ImportarDadosCadastroEndereco(pActivity);
            }

            @Override
            public void OnErro(String Mensagem) {
            }
        });
        MunicipiosOnline.consultar();
    }


    private void InserirDadosCadastroEndereco(ArrayList<HashMap<String, String>> daoRegistros) {

        enderecosComFalha = false;

        try {
            BaseDados baseDados;
            String StrSQL;

            baseDados = BaseDados.getInstance();

            for (int i = 0; i < daoRegistros.size(); i++) {

                // Each returned record sets log to 0 and rewrites both foreign keys on the address
                // with the same _id; all three values are inserted unquoted.
                StrSQL = "update cadastro_endereco set log = 0, fk_uf_municipio_ibge = " + daoRegistros.get(i).get("FK_UF_MUNICIPIO_IBGE") +
                        ", fk_paises = " + daoRegistros.get(i).get("FK_PAISES") +
                        " where _id = " + daoRegistros.get(i).get("ID");

                try {
                    baseDados.execRawSQL(StrSQL);
                } catch (Exception ex) {
                    // One failed row marks the whole pass as failed, but the remaining rows are
                    // still updated.
                    enderecosComFalha = true;
                }

            }

        } catch (Exception ex) {
            enderecosComFalha = true;
        }
    }


    private void ImportarDadosCadastroEndereco(Activity pActivity) {
        final CadastroEnderecoEspConsultaServidor CadastroEnderecosOnline = new CadastroEnderecoEspConsultaServidor();

        CadastroEnderecosOnline.setActivity(pActivity);
        CadastroEnderecosOnline.setOnFinalizada(new ReplicadorSincronoRunnable.ReplicacaoFinalizada() {
            @Override
            public void OnSucesso() {
                InserirDadosCadastroEndereco(CadastroEnderecosOnline.getResultado());

                try {
                    // A pass with any failure leaves atualizacao_endereco_esp unchanged.
                    if (!enderecosComFalha) {
                        BaseDados.getInstance().execRawSQL("update parametros set atualizacao_endereco_esp = 0;");
                    }
                } catch (Exception ex) {
                }
            }

            @Override
            public void OnErro(String Mensagem) {
            }
        });
        CadastroEnderecosOnline.consultar();
    }
}
