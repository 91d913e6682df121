/*
 * Holds an order's delivery details (recipient, delivery and forecast dates, shipment number,
 * vehicle, carrier and funcionario lookups, photo path or URL, delivery type and coordinates),
 * each kept in a TrackableField. Fk_Funcionario and Fk_Transportadora are reloaded by ID through
 * LoadDB and, outside LOADING, must carry the matching flag and ATIVO status. The vehicle is
 * replaced by a freshly loaded CadastroVeiculo, or null on failure. The photo is decoded on
 * demand, with local files resized and cached until setImagem replaces the path. ValidarInfo runs
 * the base validation and then requires different fields per delivery type.
 */
package melbeTec.model.pedido;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.StrictMode;
import android.util.Log;

import solvorio.trackable.TrackableField;

import br.com.syrotix.genericmodel.R;
import br.com.syrotix.lib.tipo.TiposCadastro;

import futura.android.application.br.ApplicationContext;
import futura.android.application.br.ExceptionRes;
import futura.android.basedados.br.sistema.BaseCadastro;
import futura.android.geral.Tipos;
import futura.android.geral.Tipos.ControleEntrega;
import futura.android.util.br.FuncoesUteis;

import melbeTec.model.geral.CadastroLoockup;
import melbeTec.model.geral.CadastroVeiculo;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Date;

public class PedidoEntrega extends BaseCadastro {

    private TrackableField<String> EntreguePara = new TrackableField<String>();
    /**
     * Both dates default to the moment the object is built, so ValidarInfo's null checks fail only
     * after a setter stores null.
     */
    private TrackableField<Date> DataEntrega = new TrackableField<Date>(new Date());
    private TrackableField<Date> DataPrevisao = new TrackableField<Date>(new Date());
    private TrackableField<String> NroEnvio = new TrackableField<String>("");
    /**
     * Null means no vehicle; setFk_VeiculoInteger also resets it to null when a load fails.
     */
    private TrackableField<CadastroVeiculo> Fk_Veiculo = new TrackableField<CadastroVeiculo>(null);
    /**
     * Starts as a lookup object so getters can call get() without a null check; ID 0 is read as no
     * transportadora.
     */
    private TrackableField<CadastroLoockup> Fk_Transportadora = new TrackableField<CadastroLoockup>(new CadastroLoockup());
    //Código do Funcionário
    private TrackableField<CadastroLoockup> Fk_Funcionario = new TrackableField<CadastroLoockup>(new CadastroLoockup());
    //Url ou caminho local da imagem
    private TrackableField<String> Imagem = new TrackableField<String>(null);
    /**
     * Defaults to OUTROS, a type for which ValidarInfo adds no checks.
     */
    private TrackableField<Tipos.ControleEntrega> TipoControleEntrega = new TrackableField<Tipos.ControleEntrega>(Tipos.ControleEntrega.OUTROS);
    //Coordenadas na entrega
    private TrackableField<String> Longitude = new TrackableField<String>("");
    private TrackableField<String> Latitude = new TrackableField<String>("");
    //Campo para controlar se os campos são editáveis ou não
    private TrackableField<Boolean> Editavel = new TrackableField<Boolean>(true);
    /**
     * Cache for the decoded local image only; setImagem clears it, and the remote branch never
     * stores into it.
     */
    private Bitmap mBitmap = null;

    public String getEntreguePara() {
        return EntreguePara.get();
    }

    public void setEntreguePara(String entreguePara) {
        EntreguePara.set(entreguePara);
    }

    public Boolean getEditavel() {
        return Editavel.get();
    }

    public void setEditavel(Boolean editavel) {
        Editavel.set(editavel);
    }

    public String getLatitude() {
        return Latitude.get();
    }

    public void setLatitude(String latitude) {
        Latitude.set(latitude);
    }

    public String getLongitude() {
        return Longitude.get();
    }

    public void setLongitude(String longitude) {
        Longitude.set(longitude);
    }

    public String getNroEnvio() {
        return NroEnvio.get();
    }

    public void setNroEnvio(String nroEnvio) {
        NroEnvio.set(nroEnvio);
    }

    public Date getDataEntrega() {
        return DataEntrega.get();
    }

    public void setDataEntrega(Date dataEntrega) {
        DataEntrega.set(dataEntrega);
    }

    public Date getDataPrevisao() {
        return DataPrevisao.get();
    }

    public void setDataPrevisao(Date dataPrevisao) {
        DataPrevisao.set(dataPrevisao);
    }

    public String getImagem() {
        return Imagem.get();
    }

    /**
     * Returns the cached bitmap first. Otherwise a null or blank path gives null; a value
     * containing "http" anywhere is fetched as a URL and returned uncached, with IOException
     * logged and turned into null; any other value is read as a local file and resized.
     */
    public Bitmap getImagemBitmap() {
        Log.d("Imagem", FuncoesUteis.coalesce(Imagem.get()));
        if (mBitmap != null)
            return mBitmap;

        if (Imagem.get() != null && !Imagem.get().trim().equalsIgnoreCase("")) {
            Bitmap imageFoto;
            if (Imagem.get().contains("http")) {

                try {
                    // Allows network access on the calling thread, which StrictMode otherwise
                    // rejects on the main thread with NetworkOnMainThreadException; the relaxed
                    // policy stays set on that thread afterwards.
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                    URL url = new URL(Imagem.get());
                    imageFoto = decodeAndClose(url);
                    imageFoto = decodeAndClose(url);
                    // Imagem remota não fica em cache
                    return imageFoto;
                } catch (IOException e) {
                    Log.e("PICASSO", "Erro Imagem \n " + e.getMessage());
                    return null;
                }
            } else {

                // Converts 50 dp to pixels for both width and height, e.g. density 2.0 gives 100
                // and density 1.5 gives 75.
                int tamanho = (int) (50 * ApplicationContext.get().getResources().getDisplayMetrics().density);
                imageFoto = FuncoesUteis.getImagemRedimensionada(Imagem.get().trim(), tamanho, tamanho);
            }
            // Stores and returns in one step; a null result leaves the cache empty, so the next
            // call reads the file again.
            return mBitmap = imageFoto;
        }
        return null;
    }

    /**
     * Closes the stream in finally, so it is released even when decoding throws; decodeStream
     * returns null for data it cannot decode.
     */
    private static Bitmap decodeAndClose(URL url) throws IOException {
        InputStream in = url.openConnection().getInputStream();
        try {
            return BitmapFactory.decodeStream(in);
        } finally {
            in.close();
        }
    }

    public void setImagem(String imagem) {
        // Clears the cached bitmap before storing the new path so getImagemBitmap cannot return
        // the previous photo.
        mBitmap = null;
        Imagem.set(imagem);
    }

    /**
     * Loads the lookup by ID and, outside LOADING, also requires getChk_funcionario and ATIVO
     * status; a row failing that is cleared with LoadDB(0) before throwing. Each failure is logged
     * and, in LOADING, swallowed. fieldOnChange("fk_funcionario") fires with the current lookup ID
     * both on success and before rethrowing, so listeners also see a cleared value.
     */
    public void setFk_FuncionarioInteger(Integer funcionario) throws Exception {
        try {

            if (!Fk_Funcionario.get().LoadDB(funcionario)) {
                throw new ExceptionRes(R.string.funcionario_nao_encontrado);
            } else {
                if ((getState() != BaseCadastroState.LOADING) && ((!Fk_Funcionario.get().getChk_funcionario()) || (Fk_Funcionario.get().getStatus() != TiposCadastro.CadastroStatus.ATIVO))) {
                    Fk_Funcionario.get().LoadDB(0);
                    throw new ExceptionRes(R.string.funcionario_nao_encontrado);
                }
            }
        } catch (Exception e) {
            Log.e("Pedido Entrega", "LoadFuncionario: " + funcionario, e);
            if (getState() != BaseCadastroState.LOADING) {
                this.fieldOnChange("fk_funcionario", Fk_Funcionario.get().getId());
                throw e;
            }
        }
        this.fieldOnChange("fk_funcionario", Fk_Funcionario.get().getId());
    }

    /**
     * Maps ID 0 to null, so callers get null rather than 0 when no funcionario is set.
     */
    public Integer getFk_FuncionarioInteger() {
        if (Fk_Funcionario.get() != null && Fk_Funcionario.get().getId() != 0)
            return Fk_Funcionario.get().getId();
        return null;
    }

    /**
     * Same flow as setFk_FuncionarioInteger, checking getChk_transportadora and ATIVO status and
     * reporting through fieldOnChange("fk_transportadora").
     */
    public void setFk_TransportadoraInteger(Integer transportadora) throws Exception {
        try {

            if (!Fk_Transportadora.get().LoadDB(transportadora)) {
                throw new ExceptionRes(R.string.transportadora_nao_encontrada);
            } else {
                if ((getState() != BaseCadastroState.LOADING) && ((!Fk_Transportadora.get().getChk_transportadora()) || (Fk_Transportadora.get().getStatus() != TiposCadastro.CadastroStatus.ATIVO))) {
                    Fk_Transportadora.get().LoadDB(0);
                    throw new ExceptionRes(R.string.transportadora_nao_encontrada);
                }
            }
        } catch (Exception e) {
            Log.e("Pedido Entrega", "LoadTransportadora: " + transportadora, e);
            if (getState() != BaseCadastroState.LOADING) {
                this.fieldOnChange("fk_transportadora", Fk_Transportadora.get().getId());
                throw e;
            }
        }
        this.fieldOnChange("fk_transportadora", Fk_Transportadora.get().getId());
    }

    public Integer getFk_TransportadoraInteger() {
        if (Fk_Transportadora.get() != null && Fk_Transportadora.get().getId() != 0)
            return Fk_Transportadora.get().getId();
        return null;
    }

    /**
     * Returns the fantasia name only when a transportadora with a non-zero ID is loaded, else
     * null.
     */
    public String getFk_TransportadoraFantasia() {
        return (Fk_Transportadora.get().getId() != 0 ? Fk_Transportadora.get().getFantasia() : null);
    }

    public ControleEntrega getTipoControleEntrega() {
        return TipoControleEntrega.get();
    }

    public void setTipoControleEntrega(ControleEntrega entrega) {
        TipoControleEntrega.set(entrega);
    }

    /**
     * Exposes the type as its enum ordinal, so stored integers depend on the declaration order of
     * ControleEntrega constants.
     */
    public Integer getTipoControleEntregaInteger() {
        return TipoControleEntrega.get().ordinal();
    }

    /**
     * Inverse of the ordinal getter: 0 maps to the first constant, and a negative or too large
     * index throws ArrayIndexOutOfBoundsException.
     */
    public void setTipoControleEntregaInteger(Integer indice) {
        TipoControleEntrega.set(ControleEntrega.values()[indice]);
    }

    public CadastroVeiculo getFk_Veiculo() {
        return Fk_Veiculo.get();
    }

    public void setFk_Veiculo(CadastroVeiculo veiculo) {
        Fk_Veiculo.set(veiculo);
    }

    public Integer getFk_VeiculoInteger() {
        // Null when no vehicle is set; otherwise the vehicle's ID, even if it is 0.
        return (Fk_Veiculo.get() != null ? Fk_Veiculo.get().getId() : null);
    }

    /**
     * Builds a new CadastroVeiculo and stores it only if LoadDB finds the ID. On any failure the
     * field is set to null and the error logged, then rethrown unless the record is LOADING.
     */
    public void setFk_VeiculoInteger(Integer idVeiculo) throws Exception {
        try {
            CadastroVeiculo veiculo = new CadastroVeiculo();
            if (veiculo.LoadDB(idVeiculo)) {
                Fk_Veiculo.set(veiculo);
            } else {
                throw new ExceptionRes(R.string.municipio_nao_encontrado);
            }
        } catch (Exception e) {
            Fk_Veiculo.set(null);
            Log.e("Cadastro", "Erro ao carregar Veículo", e);
            if (getState() != BaseCadastroState.LOADING) {
                throw e;
            }
        }
    }

    /**
     * Null when no vehicle is set or its ID is 0.
     */
    public String getFk_VeiculoDescricao() {
        return (Fk_Veiculo.get() != null && Fk_Veiculo.get().getId() != 0 ? Fk_Veiculo.get().getDescricao() : null);
    }

    /**
     * Runs the base Validar first, so its errors come before these. For TRANSPORTADORA and
     * VEICULO_PROPRIO, entregaImediata true requires delivery date and recipient, false requires
     * forecast date and shipment number. RETIRA_DEPOSITO and RETIRA_LOCAL always require delivery
     * date and recipient; types without a case, including the OUTROS default, add nothing. The
     * first missing field throws its ExceptionRes.
     */
    public void ValidarInfo(boolean entregaImediata) throws Exception {
        super.Validar();
        switch (getTipoControleEntrega()) {
            case TRANSPORTADORA:
                if (entregaImediata) {
                    if (getDataEntrega() == null) {
                        throw new ExceptionRes(R.string.digite_a_data_entrega);
                    }
                    // Only null and the exact empty string fail here; a name made of spaces
                    // passes.
                    if (getEntreguePara() == null || getEntreguePara().equals("")) {
                        throw new ExceptionRes(R.string.digite_nome_retirada);
                    }
                } else {
                    if (getDataPrevisao() == null) {
                        throw new ExceptionRes(R.string.digite_a_data_previsao);
                    }
                    if (getNroEnvio() == null || getNroEnvio().equals("")) {
                        throw new ExceptionRes(R.string.digite_nro_envio);
                    }
                }
                break;
            case RETIRA_DEPOSITO:
            case RETIRA_LOCAL:
                if (getDataEntrega() == null) {
                    throw new ExceptionRes(R.string.digite_a_data_entrega);
                }
                if (getEntreguePara() == null || getEntreguePara().equals("")) {
                    throw new ExceptionRes(R.string.digite_nome_retirada);
                }
                break;
            case VEICULO_PROPRIO:
                if (entregaImediata) {
                    if (getDataEntrega() == null) {
                        throw new ExceptionRes(R.string.digite_a_data_entrega);
                    }
                    if (getEntreguePara() == null || getEntreguePara().equals("")) {
                        throw new ExceptionRes(R.string.digite_nome_retirada);
                    }
                } else {
                    if (getDataPrevisao() == null) {
                        throw new ExceptionRes(R.string.digite_a_data_previsao);
                    }
                    if (getNroEnvio() == null || getNroEnvio().equals("")) {
                        throw new ExceptionRes(R.string.digite_nro_envio);
                    }
                }

                break;
        }
    }

}
