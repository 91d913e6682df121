/*
 * Opens searchable pick lists for the app's lookup tables (registrations, products, cities,
 * payment terms, addresses and more) and, for postal codes, an address search dialog. Nearly every
 * method fills a ConsultaParametro with several parts: a title, a table name or raw SQL with bind
 * arguments, a filter condition, the columns to read, the result column and type, and the row
 * layout and view ids that receive the columns. It also builds an array of ConsultaFiltro search
 * fields and hands both to the shared DinamicaConsultaView instance's Show, along with the
 * caller's DinamicaConsultaResult. Many public methods only build a filter string and delegate to
 * a more general one, such as the private registration helper or the broadest Produto overload.
 * Some filters depend on the logged-in user from ControleAcesso and on settings in Parametros, and
 * many embed enum ordinals as the numeric codes compared in SQL.
 */
package melbeTec.view;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import br.com.syrotix.genericmodel.R;
import br.com.syrotix.lib.tipo.TiposCadastro;
import br.com.syrotix.lib.tipo.TiposPedido;

import futura.android.basedados.br.BaseDadosUtil;
import futura.android.consulta.dinamica.br.ConsultaFiltro;
import futura.android.consulta.dinamica.br.ConsultaParametro;
import futura.android.consulta.dinamica.br.DinamicaConsultaView;
import futura.android.consulta.dinamica.br.DinamicaConsultaView.DinamicaConsultaResult;

import melbeTec.bluetooth.layout.Layout;
import melbeTec.controleacesso.ControleAcesso;
import melbeTec.controleacesso.ModulosGenericos;
import melbeTec.dialog.ConsultaEnderecoDialog;
import melbeTec.geral.WebServiceCEP;
import melbeTec.model.geral.CadastroEndereco;
import melbeTec.model.geral.CadastroVeiculo;
import melbeTec.model.geral.Parametros;
import melbeTec.model.geral.ParametrosTipos;
import melbeTec.model.geral.Usuario;
import melbeTec.model.pedido.FaturaPrazo;
import melbeTec.model.produto.Produto;
import melbeTec.model.produto.ProdutoLoockup;
import melbeTec.model.produto.TabelaPreco;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Holds only static lookup launchers and keeps no fields, so each call builds its parameters
 * afresh.
 */
public class ConsultaView {

    /**
     * Common registration lookup over the cadastro table, used by the client, supplier, company,
     * seller and carrier methods. Those callers differ only in the title and in filtroDefaut, the
     * SQL condition that decides which rows are eligible.
     */
    private static void ConsultaCadastro(View view, final Activity activity, final DinamicaConsultaResult result, String titulo, String filtroDefaut){

        DinamicaConsultaView dinamicaConsultaView = DinamicaConsultaView.getInstance();

        // The four columns are listed in the same order as the four view ids at the end. So _id
        // lands in the ID text view, razao_social in the razão social view, and so on; adding a
        // column means adding its view id at the same position. coalesce(fantasia, razao_social)
        // yields fantasia when it is not null and razao_social otherwise, so a row with fantasia
        // null and razao_social 'ACME' gives 'ACME'. The chosen value is read from _id as an
        // integer.
        ConsultaParametro consultaParametro = new ConsultaParametro(
                titulo,
                new String("cadastro"),
                filtroDefaut,
                null,
                null,
                new String("coalesce(fantasia, razao_social)"),
                new String[]{"_id", "razao_social", "fantasia", "cnpj_cpf"},
                new String[]{"_id", "razao_social", "fantasia", "cnpj_cpf"},
                new String("_id"),
                ConsultaParametro.ResultadoTipo.INTEIRO,
                R.layout.dinamica_consulta_linha_cadastro,
                new int[]{R.id.LinhaCadastro_tvID, R.id.LinhaCadastro_tvRazaoSocial, R.id.LinhaCadastro_tvFantasia, R.id.LinhaCadastro_tvCNPJCPF});

        // Offered search fields are razao_social and fantasia as text, _id as an integer and
        // cnpj_cpf with the CNPJ_CPF filter type, each naming a column of cadastro.
        dinamicaConsultaView.Show(view, activity, consultaParametro, new ConsultaFiltro[]{
                new ConsultaFiltro(activity.getString(R.string.razao_social_abreviada), "razao_social", ConsultaFiltro.FiltroTipo.TEXTO),
                new ConsultaFiltro("Id", "_id", ConsultaFiltro.FiltroTipo.INTEIRO),
                new ConsultaFiltro(activity.getString(R.string.Fantasia), "fantasia", ConsultaFiltro.FiltroTipo.TEXTO),
                new ConsultaFiltro("CPNJ/CPF", "cnpj_cpf", ConsultaFiltro.FiltroTipo.CNPJ_CPF)
                }, result
        );
    }

    /**
     * Lookup over the email table that reuses the registration row layout but supplies only three
     * columns and three view ids, so the layout's CNPJ/CPF view gets no column.
     */
    public static void ConsultaEmail(View view, final Activity activity, final DinamicaConsultaResult result, String titulo, String filtroDefaut){

        DinamicaConsultaView dinamicaConsultaView = DinamicaConsultaView.getInstance();

        // nome and email are bound by position to the razão social and fantasia views, which is
        // why those ids are reused here for different fields.
        ConsultaParametro consultaParametro = new ConsultaParametro(
                titulo,
                new String("email"),
                filtroDefaut,
                null,
                null,
                new String("_id"),
                new String[]{"_id", "nome", "email"},
                new String[]{"_id", "nome", "email"},
                new String("_id"),
                ConsultaParametro.ResultadoTipo.INTEIRO,
                R.layout.dinamica_consulta_linha_cadastro,
                new int[]{R.id.LinhaCadastro_tvID, R.id.LinhaCadastro_tvRazaoSocial, R.id.LinhaCadastro_tvFantasia});

        // Only nome (text) and _id (integer) can be searched; email is shown but not offered as a
        // search field.
        dinamicaConsultaView.Show(view, activity, consultaParametro, new ConsultaFiltro[] {
                new ConsultaFiltro(activity.getString(R.string.nome), "nome", ConsultaFiltro.FiltroTipo.TEXTO),
                new ConsultaFiltro("Id", "_id", ConsultaFiltro.FiltroTipo.INTEIRO)
                }, result
        );
    }

    /**
     * Same columns, view mapping and search fields as the registration lookup, but over
     * cadastro_empresa_ponto, with the caller's filtroDefaut applied unchanged.
     */
    public static void ConsultaEmpresaPonto(View view, final Activity activity, final DinamicaConsultaResult result, String titulo, String filtroDefaut){

        DinamicaConsultaView dinamicaConsultaView = DinamicaConsultaView.getInstance();

        ConsultaParametro consultaParametro = new ConsultaParametro(
                titulo,
                new String("cadastro_empresa_ponto"),
                filtroDefaut,
                null,
                null,
                new String("coalesce(fantasia, razao_social)"),
                new String[]{"_id", "razao_social", "fantasia", "cnpj_cpf"},
                new String[]{"_id", "razao_social", "fantasia", "cnpj_cpf"},
                new String("_id"),
                ConsultaParametro.ResultadoTipo.INTEIRO,
                R.layout.dinamica_consulta_linha_cadastro,
                new int[]{R.id.LinhaCadastro_tvID, R.id.LinhaCadastro_tvRazaoSocial, R.id.LinhaCadastro_tvFantasia, R.id.LinhaCadastro_tvCNPJCPF});

        dinamicaConsultaView.Show(view, activity, consultaParametro, new ConsultaFiltro[]{
                new ConsultaFiltro(activity.getString(R.string.razao_social_abreviada), "razao_social", ConsultaFiltro.FiltroTipo.TEXTO),
                new ConsultaFiltro("Id", "_id", ConsultaFiltro.FiltroTipo.INTEIRO),
                new ConsultaFiltro(activity.getString(R.string.Fantasia), "fantasia", ConsultaFiltro.FiltroTipo.TEXTO),
                new ConsultaFiltro("CPNJ/CPF", "cnpj_cpf", ConsultaFiltro.FiltroTipo.CNPJ_CPF)
        }, result
        );
    }

    /**
     * Address lookup over cadastro_endereco_ponto. Each row shows its description plus a one-line
     * address built in SQL.
     */
    public static void ConsultaEnderecoPonto(View view, final Activity activity, final DinamicaConsultaResult result, String titulo, String filtroDefaut){

        DinamicaConsultaView dinamicaConsultaView = DinamicaConsultaView.getInstance();

        // The third column joins the address parts in SQL, skipping each part that is null or
        // empty (or zero, for NUMERO) and prefixing every later part with ', '. For LOGRADOURO
        // 'L', NUMERO 10, BAIRRO null, COMPLEMENTO '', CIDADE 'C', UF 'U' and CEP 'P', the text is
        // 'L, 10, C, U, P'. The expression appears in both column arrays, so a change must be made
        // in both.
        ConsultaParametro consultaParametro = new ConsultaParametro(
                titulo,
                new String("cadastro_endereco_ponto"),
                filtroDefaut,
                null,
                null,
                new String("_id"),
                new String[]{
                        "_id",
                        "descricao",
                        "(case when ( (LOGRADOURO is Null)or(LOGRADOURO ='') ) then '' Else (LOGRADOURO)End )||" +
                        "                        (case when ( (NUMERO is Null)or(NUMERO = 0 ) )then '' Else (', '||NUMERO) End)||" +
                        "                        (case when ( (BAIRRO is Null)or(BAIRRO = '' ) ) then '' Else (', '||BAIRRO) End)||" +
                        "                        (case when ( (COMPLEMENTO is Null)or(COMPLEMENTO ='' ) )  then '' Else (', '||COMPLEMENTO)End)||" +
                        "                        (case when ( (CIDADE is Null)or(CIDADE ='' ) )  then '' Else (', '||CIDADE)End)||" +
                        "                        (case when ( (UF is Null)or(UF ='' ) )  then '' Else (', '||UF)End)||" +
                        "                        (case when ( (CEP is Null)or(CEP ='' ) )  then '' Else (', '||CEP)End)"},
                new String[]{"_id",
                        "descricao",
                        "(case when ( (LOGRADOURO is Null)or(LOGRADOURO ='') ) then '' Else (LOGRADOURO)End )||" +
                        "                        (case when ( (NUMERO is Null)or(NUMERO = 0 ) )then '' Else (', '||NUMERO) End)||" +
                        "                        (case when ( (BAIRRO is Null)or(BAIRRO = '' ) ) then '' Else (', '||BAIRRO) End)||" +
                        "                        (case when ( (COMPLEMENTO is Null)or(COMPLEMENTO ='' ) )  then '' Else (', '||COMPLEMENTO)End)||" +
                        "                        (case when ( (CIDADE is Null)or(CIDADE ='' ) )  then '' Else (', '||CIDADE)End)||" +
                        "                        (case when ( (UF is Null)or(UF ='' ) )  then '' Else (', '||UF)End)||" +
                        "                        (case when ( (CEP is Null)or(CEP ='' ) )  then '' Else (', '||CEP)End)"
                },
                new String("_id"),
                ConsultaParametro.ResultadoTipo.INTEIRO,
                R.layout.dinamica_consulta_linha_cadastro,
                new int[]{R.id.LinhaCadastro_tvID, R.id.LinhaCadastro_tvRazaoSocial, R.id.LinhaCadastro_tvFantasia});

        // Only descricao and _id are searchable; the built address text cannot be filtered on.
        dinamicaConsultaView.Show(view, activity, consultaParametro, new ConsultaFiltro[]{
                new ConsultaFiltro(activity.getString(R.string.Descricao), "descricao", ConsultaFiltro.FiltroTipo.TEXTO),
                new ConsultaFiltro("Id", "_id", ConsultaFiltro.FiltroTipo.INTEIRO)
        }, result
        );
    }

    /**
     * Eligible rows are active registrations (status=1) flagged as client or supplier, under the
     * supplier title resource.
     */
    public static void ConsultaClienteFornecedor(View view, final Activity activity, final DinamicaConsultaResult result){

        ConsultaCadastro(view, activity, result, activity.getString(R.string.consulta_fornecedor),"((chk_cliente='S') OR (chk_fornecedor='S')) and (status=1)");
    }

    /**
     * Supplier lookup limited to active rows with chk_fornecedor='S'.
     */
    public static void ConsultaFornecedor(View view, final Activity activity, final DinamicaConsultaResult result){

        ConsultaCadastro(view, activity, result, activity.getString(R.string.consulta_fornecedor),"(chk_fornecedor='S') and (status=1)");
    }

    /**
     * Client lookup whose filter may be narrowed to the clients the logged-in seller may see. The
     * narrowing applies only when three things hold: a user is logged in, the seller-visibility
     * setting is not SEM_CONTROLE, and the user lacks the VendedorClientes permission. Otherwise
     * the plain active-client filter is used.
     */
    public static void ConsultaCliente(View view, final Activity activity, final DinamicaConsultaResult result){

        Usuario usuario = ControleAcesso.getInstance().getUser_current();

        String filtro = "(chk_cliente='S') and (status=1)";

        // With no one logged in, the access checks are skipped entirely.
        if(usuario != null){
            // SEM_CONTROLE switches the restriction off for every user, whatever their
            // permissions.
            if (Parametros.getInstace().getVendedorVisualizaClientes() != ParametrosTipos.VisualizacaoVendedorTipo.SEM_CONTROLE){

                // A user holding the VendedorClientes module permission keeps the unrestricted
                // list even when the setting restricts sellers.
                if (!ControleAcesso.getInstance().permicao(ModulosGenericos.SysModulo_VendedorClientes)) {

                    String filtroVendedor = "";

                    // The setting chooses how the seller's clients are matched: directly by the
                    // seller's employee id, or through shared sales groups.
                    switch (Parametros.getInstace().getVendedorVisualizaClientes()){
                        case VENDEDOR:

                            // Both comparisons use the logged-in user's fk_funcionario. The inner
                            // call builds the fk_vendedor test on an empty base, and its result
                            // becomes the base for the outer fk_representante test; each uses
                            // IGUAL and a true final flag.
                            filtroVendedor = BaseDadosUtil.SetFiltroInteger(
                                    "fk_representante",
                                    BaseDadosUtil.SetFiltroInteger(
                                            "fk_vendedor",
                                            "",
                                            ControleAcesso.getInstance().getUser_current().getFk_funcionario(),
                                            BaseDadosUtil.FiltroIntegerTipo.IGUAL,
                                            true
                                    ), ControleAcesso.getInstance().getUser_current().getFk_funcionario(),
                                    BaseDadosUtil.FiltroIntegerTipo.IGUAL,
                                    true
                            );

                            break;
                        case GRUPO_VENDAS:

                            // The EXISTS subquery keeps a cadastro row only when it appears as a
                            // CLIENTE item of a sales group that also lists the user's
                            // fk_funcionario as a VENDEDOR item. Item types are written as enum
                            // ordinals: if CLIENTE had ordinal 0, VENDEDOR 1 and the funcionario
                            // were 7, the inner select would test tipo=1 and fk_cadastro=7.
                            // Reordering GrupoVendaTipo therefore changes the numbers compared
                            // here.
                            filtroVendedor = BaseDadosUtil.SetFiltro(
                                    "exists(select GrVenIt._ID from cadastro_grupo_venda_item grvenit where " +
                                            "grvenit.fk_cadastro = cadastro._ID " +
                                            "and grvenit.tipo= " + String.valueOf(ParametrosTipos.GrupoVendaTipo.CLIENTE.ordinal()) + " " +
                                            "and grvenit.fk_cadastro_grupo_venda in (select distinct " +
                                            "grvenit2.fk_cadastro_grupo_venda from cadastro_grupo_venda_item " +
                                            "grvenit2 where grvenit2.tipo=" + String.valueOf(ParametrosTipos.GrupoVendaTipo.VENDEDOR.ordinal()) + " " +
                                            "and grvenit2.fk_cadastro=" + ControleAcesso.getInstance().getUser_current().getFk_funcionario() + "))",
                                    ""
                            );

                            break;
                        // Any other setting value leaves filtroVendedor empty before the merge
                        // below.
                        default:{}
                    }

                    // SetFiltro receives the seller condition and the current base filter, and its
                    // result replaces filtro; ConsultaVendedor merges its own restriction the same
                    // way.
                    filtro = BaseDadosUtil.SetFiltro(filtroVendedor, filtro);
                }
            }
        }

        ConsultaCadastro(view, activity, result, activity.getString(R.string.consulta_cliente),filtro);
    }

    /**
     * Company lookup limited to active rows with chk_empresa='S'.
     */
    public static void ConsultaEmpresa(View view, final Activity activity, final DinamicaConsultaResult result){

        ConsultaCadastro(view, activity, result, activity.getString(R.string.consulta_empresa),"(chk_empresa='S') and (status=1)");
    }

    /**
     * Passing null for the seller type keeps the tipo_vendedor condition out of the filter.
     */
    public static void ConsultaVendedor(View view, final Activity activity, final DinamicaConsultaResult result) {
        ConsultaVendedor(view, activity, null , result);
    }

    /**
     * Seller lookup over cadastro. It is limited to active employees flagged as sellers,
     * optionally to one seller type, and, for restricted users, to the user's own registration.
     */
    public static void ConsultaVendedor(View view, final Activity activity, TiposCadastro.CadastroTipoVendedor tipo, final DinamicaConsultaResult result) {

        // The status code is the ordinal of CadastroStatus.ATIVO, so reordering that enum changes
        // the number written into the SQL.
        String filtro = "(chk_vendedor = 'S') and (chk_funcionario = 'S') and (status = " + TiposCadastro.CadastroStatus.ATIVO.ordinal() + ")";

        // The tipo_vendedor equality is built on the current filter as its base, using the type's
        // ordinal and a false final flag.
        if(tipo != null)
            filtro = BaseDadosUtil.SetFiltroInteger("tipo_vendedor", filtro, tipo.ordinal(), BaseDadosUtil.FiltroIntegerTipo.IGUAL, false);

        if(ControleAcesso.getInstance().getUser_current() != null){
            // This check uses the sales-visibility setting and the VendedorVendas permission, not
            // the client-visibility ones used in ConsultaCliente.
            if (Parametros.getInstace().getVendedorVisualizaVendas() != ParametrosTipos.VisualizacaoVendasVendedorTipo.SEM_CONTROLE){

                if (!ControleAcesso.getInstance().permicao(ModulosGenericos.SysModulo_VendedorVendas)) {

                    // A restricted user can pick only the registration whose _id equals their own
                    // fk_funcionario.
                    String filtroVendedor = BaseDadosUtil.SetFiltroInteger(
                            "_id",
                            "",
                            ControleAcesso.getInstance().getUser_current().getFk_funcionario(),
                            BaseDadosUtil.FiltroIntegerTipo.IGUAL
                    );

                    // Merged as in ConsultaCliente: the _id condition goes first and the flag,
                    // status and type conditions second.
                    filtro = BaseDadosUtil.SetFiltro(filtroVendedor, filtro);
                }
            }
        }

        // The title here is fixed text, while the client and company lookups read theirs from
        // string resources.
        ConsultaCadastro(view, activity, result, "Consulta Vendedor", filtro);
    }

    /**
     * Carrier lookup limited to active rows with chk_transportadora='S', under a fixed-text title.
     */
    public static void ConsultaTransportadora(View view, final Activity activity, final DinamicaConsultaResult result){

        ConsultaCadastro(view, activity, result, "Consulta Transportadora","(chk_transportadora='S') and (status=1)");
    }

    /**
     * City lookup over uf_municipio_ibge restricted to one state code, returning the chosen _id as
     * an integer.
     */
    public static void ConsultaCidade(View view, final Activity activity, String uf, final DinamicaConsultaResult result) {

        DinamicaConsultaView dinamicaConsultaView = DinamicaConsultaView.getInstance();

        // uf is placed between single quotes as given, so 'SP' yields (uf = 'SP'); a null uf
        // becomes the text null inside the quotes. The standard row layout has two view ids, so uf
        // is listed as a column but has no view of its own.
        ConsultaParametro consultaParametro = new ConsultaParametro(
                new String(activity.getString(R.string.consulta_cidade)),
                new String("uf_municipio_ibge"),
                "(uf = '" + uf + "')",
                null,
                null,
                "municipio",
                new String[]{"_id", "municipio", "uf"},
                new String[]{"_id", "municipio", "uf"},
                new String("_id"),
                ConsultaParametro.ResultadoTipo.INTEIRO,
                R.layout.dinamica_consulta_linha_padrao,
                new int[]{R.id.LinhaPadrao_tvID, R.id.LinhaPadrao_tvDescricao});

        dinamicaConsultaView.Show(view, activity, consultaParametro, new ConsultaFiltro[]{
                new ConsultaFiltro(activity.getString(R.string.Descricao), "municipio", ConsultaFiltro.FiltroTipo.TEXTO),
                new ConsultaFiltro("Id", "_id", ConsultaFiltro.FiltroTipo.INTEIRO)
                }, result
        );
    }

    /**
     * Vehicle lookup showing only rows whose status equals the ordinal of VeiculoStatus.ATIVO.
     */
    public static void ConsultaVeiculo(View view, final Activity activity, final DinamicaConsultaResult result) {

        DinamicaConsultaView dinamicaConsultaView = DinamicaConsultaView.getInstance();

        ConsultaParametro consultaParametro = new ConsultaParametro(
                new String(activity.getString(R.string.consulta_veiculos)),
                new String("cadastro_veiculo"),
                "(status =" + String.valueOf(CadastroVeiculo.VeiculoStatus.ATIVO.ordinal()) + ")",
                null,
                null,
                "descricao",
                new String[]{"_id", "descricao"},
                new String[]{"_id", "descricao"},
                new String("_id"),
                ConsultaParametro.ResultadoTipo.INTEIRO,
                R.layout.dinamica_consulta_linha_padrao,
                new int[]{R.id.LinhaPadrao_tvID, R.id.LinhaPadrao_tvDescricao});

        dinamicaConsultaView.Show(view, activity, consultaParametro, new ConsultaFiltro[]{
                new ConsultaFiltro(activity.getString(R.string.Descricao), "descricao", ConsultaFiltro.FiltroTipo.TEXTO),
                new ConsultaFiltro("Id", "_id", ConsultaFiltro.FiltroTipo.INTEIRO)
                }, result
        );
    }

    /**
     * Country lookup over paises, passing an empty filter string, so this method adds no row
     * condition.
     */
    public static void ConsultaPaises(View view, final Activity activity, final DinamicaConsultaResult result) {

        DinamicaConsultaView dinamicaConsultaView = DinamicaConsultaView.getInstance();

        ConsultaParametro consultaParametro = new ConsultaParametro(
                new String(activity.getString(R.string.consulta_paises)),
                new String("paises"),
                "",
                null,
                null,
                "descricao",
                new String[]{"_id", "descricao"},
                new String[]{"_id", "descricao"},
                new String("_id"),
                ConsultaParametro.ResultadoTipo.INTEIRO,
                R.layout.dinamica_consulta_linha_padrao,
                new int[]{R.id.LinhaPadrao_tvID, R.id.LinhaPadrao_tvDescricao});

        dinamicaConsultaView.Show(view, activity, consultaParametro, new ConsultaFiltro[]{
                new ConsultaFiltro(activity.getString(R.string.Descricao), "descricao", ConsultaFiltro.FiltroTipo.TEXTO),
                new ConsultaFiltro("Id", "_id", ConsultaFiltro.FiltroTipo.INTEIRO)
                }, result
        );
    }

    /**
     * Delivery type lookup over sys_controle_entrega_tipo. A null tipo gives an empty filter
     * string; otherwise the filter is TIPO= followed by the enum's ordinal, for example TIPO=2 for
     * the third constant.
     */
    public static void ConsultaTipoEntrega(View view, final Activity activity, TiposPedido.ControleEntregaTipo tipo, final DinamicaConsultaResult result) {

        DinamicaConsultaView dinamicaConsultaView = DinamicaConsultaView.getInstance();

        ConsultaParametro consultaParametro = new ConsultaParametro(
                new String(activity.getString(R.string.consulta_tipo_entrega)),
                new String("sys_controle_entrega_tipo"),
                tipo == null ? "" :  "TIPO=" + tipo.ordinal(),
                null,
                null,
                "descricao",
                new String[]{"_id", "descricao"},
                new String[]{"_id", "descricao"},
                new String("_id"),
                ConsultaParametro.ResultadoTipo.INTEIRO,
                R.layout.dinamica_consulta_linha_padrao,
                new int[]{R.id.LinhaPadrao_tvID, R.id.LinhaPadrao_tvDescricao});

        dinamicaConsultaView.Show(view, activity, consultaParametro, new ConsultaFiltro[]{
                new ConsultaFiltro(activity.getString(R.string.Descricao), "descricao", ConsultaFiltro.FiltroTipo.TEXTO),
                new ConsultaFiltro("Id", "_id", ConsultaFiltro.FiltroTipo.INTEIRO)
                }, result
        );
    }

    /**
     * Sales group lookup built from raw SQL with bind arguments, using the shorter
     * ConsultaParametro constructor. That constructor takes the title, the query, its arguments,
     * the columns, the result column and type, the layout and the view ids.
     */
    public static void GrupoVendasVendedor(View view, final Activity activity, Integer funcionario, final DinamicaConsultaResult result){

        // funcionario fills both ? placeholders. A group is listed when one of its items with tipo
        // = 1 has fk_cadastro equal to it. A value of 0 makes the second test true, so every group
        // having a tipo = 1 item is listed. String.valueOf on a null Integer sends the text null.
        DinamicaConsultaView.getInstance().Show(
                view,
                activity,
                new ConsultaParametro(
                        activity.getString(R.string.consulta_grupo_vendas),
                        "select  grup.* from cadastro_grupo_venda grup " +
                                "inner join cadastro_grupo_venda_item grupi on (grupi.fk_cadastro_grupo_venda = grup._id) " +
                                "where ((grupi.fk_cadastro = ?) or (? = 0)) and grupi.tipo = 1;",
                        new String[]{String.valueOf(funcionario), String.valueOf(funcionario)},
                        new String[]{"_id", "descricao"},
                        "_id",
                        ConsultaParametro.ResultadoTipo.INTEIRO,
                        R.layout.dinamica_consulta_linha_padrao,
                        new int[]{R.id.LinhaPadrao_tvID, R.id.LinhaPadrao_tvDescricao}
                ),
                new ConsultaFiltro[]{
                        new ConsultaFiltro(activity.getString(R.string.Descricao), "descricao", ConsultaFiltro.FiltroTipo.TEXTO),
                        new ConsultaFiltro("Id", "_id", ConsultaFiltro.FiltroTipo.INTEIRO)
                },
                result
                );
    }

    /**
     * Price table lookup limited to rows whose status equals the ordinal of
     * TabelaPrecoStatus.ATIVO.
     */
    public static void TabelaPreco(View view, final Activity activity, final DinamicaConsultaResult result) {

        DinamicaConsultaView dinamicaConsultaView = DinamicaConsultaView.getInstance();

        ConsultaParametro consultaParametro = new ConsultaParametro(
                new String(activity.getString(R.string.consulta_tabela_preco)),
                new String("tabela_preco"),
                "(status =" + TabelaPreco.TabelaPrecoStatus.ATIVO.ordinal() + ")",
                null,
                null,
                "descricao",
                new String[]{"_id", "descricao"},
                new String[]{"_id", "descricao"},
                new String("_id"),
                ConsultaParametro.ResultadoTipo.INTEIRO,
                R.layout.dinamica_consulta_linha_padrao,
                new int[]{R.id.LinhaPadrao_tvID, R.id.LinhaPadrao_tvDescricao});

        dinamicaConsultaView.Show(view, activity, consultaParametro, new ConsultaFiltro[]{
                new ConsultaFiltro(activity.getString(R.string.Descricao), "descricao", ConsultaFiltro.FiltroTipo.TEXTO),
                new ConsultaFiltro("Id", "_id", ConsultaFiltro.FiltroTipo.INTEIRO)
                }, result
        );
    }

    /**
     * Lists the delivery addresses of one registration: cadastro_endereco rows with that
     * FK_CADASTRO and with tipo_endereco equal to the ENTREGA ordinal.
     */
    public static void EnderecoEntrega(View view, final Activity activity, final DinamicaConsultaResult result, Integer fk_cadastro) {

        DinamicaConsultaView dinamicaConsultaView = DinamicaConsultaView.getInstance();

        // fk_cadastro is concatenated directly. If it is null the condition reads
        // FK_CADASTRO=null, which SQL never evaluates as true, so the list would be empty.
        ConsultaParametro consultaParametro = new ConsultaParametro(
                new String(activity.getString(R.string.consulta_endereco)),
                new String("cadastro_endereco"),
                "(FK_CADASTRO="+ fk_cadastro +") and tipo_endereco=" + String.valueOf(CadastroEndereco.CadastroEnderecoTipo.ENTREGA.ordinal()),
                null,
                null,
                "_id",
                new String[]{"_id", "descricao"},
                new String[]{"_id", "descricao"},
                new String("_id"),
                ConsultaParametro.ResultadoTipo.INTEIRO,
                R.layout.dinamica_consulta_linha_padrao,
                new int[]{R.id.LinhaPadrao_tvID, R.id.LinhaPadrao_tvDescricao});

        dinamicaConsultaView.Show(view, activity, consultaParametro, new ConsultaFiltro[]{
                new ConsultaFiltro(activity.getString(R.string.Descricao), "descricao", ConsultaFiltro.FiltroTipo.TEXTO),
                new ConsultaFiltro("Id", "_id", ConsultaFiltro.FiltroTipo.INTEIRO)
                }, result
        );
    }

    /**
     * Payment term lookup without an account-type restriction.
     */
    public static void FaturaPrazo(View view, final Activity activity, final DinamicaConsultaResult result) {

        FaturaPrazo(view, activity, result, null);
    }

    public static void FaturaPrazo(View view, final Activity activity, final DinamicaConsultaResult result, FaturaPrazo.FaturaPrazoTipoConta tipoConta) {

        DinamicaConsultaView dinamicaConsultaView = DinamicaConsultaView.getInstance();

        ConsultaParametro consultaParametro = new ConsultaParametro(
                new String(activity.getString(R.string.consulta_forma_pagamento)),
                new String("fatura_prazo"),
                "    (status =" + FaturaPrazo.FaturaPrazoStatus.ATIVO.ordinal() + ")" +
                (tipoConta == null ? "" : "and ((tipo_conta = " + tipoConta.ordinal() + ") or (tipo_conta = " + FaturaPrazo.FaturaPrazoTipoConta.TODOS.ordinal() + "))"),
                null,
                null,
                new String("descricao"),
                new String[]{"_id", "descricao"},
                new String[]{"_id", "descricao"},
                new String("_id"),
                ConsultaParametro.ResultadoTipo.INTEIRO,
                R.layout.dinamica_consulta_linha_padrao,
                new int[]{R.id.LinhaPadrao_tvID, R.id.LinhaPadrao_tvDescricao});

        dinamicaConsultaView.Show(view, activity, consultaParametro, new ConsultaFiltro[]{
                new ConsultaFiltro(activity.getString(R.string.Descricao), "descricao", ConsultaFiltro.FiltroTipo.TEXTO),
                new ConsultaFiltro("Id", "_id", ConsultaFiltro.FiltroTipo.INTEIRO)
                }, result
        );
    }

    /**
     * Order type lookup over tipo_pedido that uses the caller's filter as given; TipoPedidoVenda
     * is one caller that supplies it.
     */
    public static void TipoPedido(View view, final Activity activity, final DinamicaConsultaResult result, String filtro) {

        DinamicaConsultaView dinamicaConsultaView = DinamicaConsultaView.getInstance();

        ConsultaParametro consultaParametro = new ConsultaParametro(
                new String(activity.getString(R.string.consulta_tipo_pagamento)),
                new String("tipo_pedido"),
                filtro,
                null,
                null,
                new String("descricao"),
                new String[]{"_id", "descricao"},
                new String[]{"_id", "descricao"},
                new String("_id"),
                ConsultaParametro.ResultadoTipo.INTEIRO,
                R.layout.dinamica_consulta_linha_padrao,
                new int[]{R.id.LinhaPadrao_tvID, R.id.LinhaPadrao_tvDescricao});

        dinamicaConsultaView.Show(view, activity, consultaParametro, new ConsultaFiltro[]{
                new ConsultaFiltro(activity.getString(R.string.Descricao), "descricao", ConsultaFiltro.FiltroTipo.TEXTO),
                new ConsultaFiltro("Id", "_id", ConsultaFiltro.FiltroTipo.INTEIRO)
                }, result
        );
    }

    /**
     * Lookup over agenda_categoria that passes a null filter rather than the empty string used for
     * countries.
     */
    public static void AgendaCategoria(View view, final Activity activity, final DinamicaConsultaResult result) {

        DinamicaConsultaView dinamicaConsultaView = DinamicaConsultaView.getInstance();

        ConsultaParametro consultaParametro = new ConsultaParametro(
                new String(activity.getString(R.string.consulta_categoria)),
                new String("agenda_categoria"),
                null,
                null,
                null,
                new String("descricao"),
                new String[]{"_id", "descricao"},
                new String[]{"_id", "descricao"},
                new String("_id"),
                ConsultaParametro.ResultadoTipo.INTEIRO,
                R.layout.dinamica_consulta_linha_padrao,
                new int[]{R.id.LinhaPadrao_tvID, R.id.LinhaPadrao_tvDescricao});

        dinamicaConsultaView.Show(view, activity, consultaParametro, new ConsultaFiltro[]{
                new ConsultaFiltro(activity.getString(R.string.Descricao), "descricao", ConsultaFiltro.FiltroTipo.TEXTO),
                new ConsultaFiltro("Id", "_id", ConsultaFiltro.FiltroTipo.INTEIRO)
                }, result
        );
    }

    /**
     * Lists the unit conversions of one product. It returns each produto_conversao row, plus the
     * product's own secondary-unit conversion with _id 0, a value that marks that row in the
     * result.
     */
    public static void ProdutoConversao(View view, final Activity activity, final DinamicaConsultaResult result, Integer fk_produto) {

        DinamicaConsultaView dinamicaConsultaView = DinamicaConsultaView.getInstance();

        // Each half of the UNION ALL takes fk_produto through its own ? placeholder, which is why
        // the argument array repeats it. Each description is '1 ', the base unit's sigla, ' = ',
        // the factor cast to numeric, then the other unit's sigla. The first half puts no space
        // before the last sigla; the second inserts one. Units are left-joined, so a missing unit
        // gives a null sigla, and with || the whole description becomes null.
        ConsultaParametro consultaParametro = new ConsultaParametro(
                activity.getString(R.string.consulta_conversao),
                "SELECT  PC._id ,                                                                                                                                                                                '1 ' ||(pUnid.SIGLA ||  ' = ' || cast(pc.fator as numeric(15,2)) || pConv.sigla) descricao                                                                                                                                                                                                                                                                                                      from produto_conversao pc                                                                                                                                                               inner join produto p on (p._id = pc.fk_produto )                                                                                                                                        left join produto_unidade pUnid on (pUnid._id = p.fk_produto_unidade)                                                                                                                   left join produto_unidade pConv on (pConv._id = pc.fk_produto_unidade)                                                                                                                    where pc.fk_produto =  ?                                                                                                                                                                                                                                                                                                                                                 union all                                                                                                                                                                                 select                                                                                                                                                                                (0) _id,                                                                                                                                                                        '1 ' || (pUnidade.SIGLA  ||  ' = ' ||  cast(p.fator_conversao as numeric(15,2)) || ' ' || pUnidade2.SIGLA ) descricao                  from produto p                                                                                                                                                                                                                                                                                                                                                                   left join produto_unidade pUnidade on (pUnidade._id = p.fk_produto_unidade)                                                                                                             left join produto_unidade pUnidade2 on (pUnidade2._id = p.fk_produto_unidade_2)                                                                                                         where p._id = ?                                                                                                                                                                    ",
                new String[] { String.valueOf(fk_produto), String.valueOf(fk_produto)},
                new String[]{"_id", "descricao"},
                "_id",
                ConsultaParametro.ResultadoTipo.INTEIRO,
                R.layout.dinamica_consulta_linha_padrao,
                new int[]{R.id.LinhaPadrao_tvID, R.id.LinhaPadrao_tvDescricao});

        // Only an Id search field is offered, on pc._id, which names the alias used in the first
        // half of the union.
        dinamicaConsultaView.Show(view, activity, consultaParametro, new ConsultaFiltro[]{
                new ConsultaFiltro("Id", "pc._id", ConsultaFiltro.FiltroTipo.INTEIRO)
                }, result
        );
    }

    /**
     * Order types limited to VENDA or ORCAMENTO_VENDA, compared by their ordinals.
     */
    public static void TipoPedidoVenda(View view, final Activity activity, final DinamicaConsultaResult result) {

        TipoPedido(view, activity, result, "( (tipo =" + String.valueOf(TiposPedido.TipoPedidoTipo.VENDA.ordinal()) +") or (tipo =" + String.valueOf(TiposPedido.TipoPedidoTipo.ORCAMENTO_VENDA.ordinal()) + "))");
    }

    /**
     * User lookup over sys_usuario with status equal to the ordinal of UsuarioStatus.ATIVO.
     */
    public static void Usuario(View view, final Activity activity, final DinamicaConsultaResult result) {

        DinamicaConsultaView dinamicaConsultaView = DinamicaConsultaView.getInstance();

        ConsultaParametro consultaParametro = new ConsultaParametro(
                new String(activity.getString(R.string.consulta_usuario)),
                new String("sys_usuario"),
                "status = " + Usuario.UsuarioStatus.ATIVO.ordinal(),
                null,
                null,
                new String("nome"),
                new String[]{"_id", "nome"},
                new String[]{"_id", "nome"},
                new String("_id"),
                ConsultaParametro.ResultadoTipo.INTEIRO,
                R.layout.dinamica_consulta_linha_padrao,
                new int[]{R.id.LinhaPadrao_tvID, R.id.LinhaPadrao_tvDescricao});

        dinamicaConsultaView.Show(view, activity, consultaParametro, new ConsultaFiltro[]{
                new ConsultaFiltro(activity.getString(R.string.nome), "nome",  ConsultaFiltro.FiltroTipo.TEXTO),
                new ConsultaFiltro("Id", "_id", ConsultaFiltro.FiltroTipo.INTEIRO)
                }, result
        );
    }

    /**
     * Product lookup that returns the _id column. Like every Produto overload it uses the TEXTO
     * result type, so the id arrives as text.
     */
    public static void ProdutoId(View view, final Activity activity, final DinamicaConsultaResult result) {

        Produto(view, activity, result, new String("_id"));
    }

    /**
     * Default product lookup, returning the barcode.
     */
    public static void Produto(View view, final Activity activity, final DinamicaConsultaResult result) {

        Produto(view, activity, result, new String("codigo_barra"));
    }

    /**
     * Product lookup returning the referencia column.
     */
    public static void ProdutoReferencia(View view, final Activity activity, final DinamicaConsultaResult result) {

        Produto(view, activity, result, new String("referencia"));
    }

    /**
     * Builds the product-type restriction appended to every product lookup: ' and ' followed by an
     * IN condition on pr.tipo over five type ordinals.
     */
    private static String getProdutoTipoFiltro(){

        ArrayList<Integer> tipos = new ArrayList<>();
        tipos.add(Produto.ProdutoTipo.REVENDA.ordinal());
        tipos.add(Produto.ProdutoTipo.REVENDA_GRADE.ordinal());
        tipos.add(Produto.ProdutoTipo.ACABADO.ordinal());
        tipos.add(Produto.ProdutoTipo.ACABADO_GRADE.ordinal());
        tipos.add(Produto.ProdutoTipo.REVENDA_VALE_PRESENTE.ordinal());

        // The leading ' and ' means this text must follow an existing condition; Produto appends
        // it after the status test. Arrays.copyOf turns the Object[] from toArray into the
        // Integer[] that SetFiltroIntegerIn takes.
        return " and " + BaseDadosUtil.SetFiltroIntegerIn(
                "pr.tipo",
                "",
                Arrays.copyOf(tipos.toArray(), tipos.toArray().length, Integer[].class));
    }

    /**
     * Delegates with no initial filter text and the consulta_produto title.
     */
    public static void Produto(View view, final Activity activity, final DinamicaConsultaResult result, String campoPesquisa) {

        Produto(view, activity, result, campoPesquisa, null, activity.getString(R.string.consulta_produto));
    }

    /**
     * Full product lookup: active products of the allowed types joined to their barcodes,
     * searchable by description, id, barcode or reference. campoPesquisa names the column whose
     * value is returned, filtroInicial is passed to Show as an extra argument, and label becomes
     * the title.
     */
    public static void Produto(
            View view,
            final Activity activity,
            final DinamicaConsultaResult result,
            String campoPesquisa,
            String filtroInicial,
            String label) {

        DinamicaConsultaView dinamicaConsultaView = DinamicaConsultaView.getInstance();

        // The inner join means products with no produto_codigo_barra row are not listed. The
        // barcode column takes min(codigo_barra) when cod_bar_caixa is 'S' and max(codigo_barra)
        // otherwise. '1,2,3' refers to the first three selected columns by position. The second
        // column array is ordered differently from the first so that it lines up with the view
        // ids: id, reference, barcode, description.
        ConsultaParametro consultaParametro = new ConsultaParametro(
                label,
                new String("produto pr inner join produto_codigo_barra cb on (cb.fk_produto = pr._id)"),
                new String("(pr.status =" + String.valueOf(ProdutoLoockup.ProdutoStatus.ATIVO.ordinal()) + ") " +
                        getProdutoTipoFiltro()),
                new String("1,2,3"),
                null,
                new String("pr.descricao"),
                new String[]{"pr._id", "pr.descricao", "pr.referencia", "(case when cb.cod_bar_caixa = 'S' then min(cb.codigo_barra) else max(cb.codigo_barra) end)codigo_barra "},
                new String[]{"_id", "referencia", "codigo_barra", "descricao"},
                campoPesquisa,
                ConsultaParametro.ResultadoTipo.TEXTO,
                R.layout.dinamica_consulta_linha_produto,
                new int[]{R.id.LinhaProduto_tvID, R.id.LinhaProduto_tvReferencia, R.id.LinhaProduto_tvCodigoBarra, R.id.LinhaProduto_tvDescricao});

        // Search fields are qualified with the pr. and cb. aliases of the join, and filtroInicial
        // follows result in the Show call.
        dinamicaConsultaView.Show(view, activity, consultaParametro, new ConsultaFiltro[]{
                new ConsultaFiltro(activity.getString(R.string.Descricao), "pr.descricao", ConsultaFiltro.FiltroTipo.TEXTO),
                new ConsultaFiltro("Id", "pr._id", ConsultaFiltro.FiltroTipo.INTEIRO),
                new ConsultaFiltro(activity.getString(R.string.codigo_de_barras_abreviado), "cb.codigo_barra", ConsultaFiltro.FiltroTipo.TEXTO),
                new ConsultaFiltro(activity.getString(R.string.referencia_abreviado), "pr.referencia", ConsultaFiltro.FiltroTipo.TEXTO)
                }, result, filtroInicial
        );
    }

    /**
     * Region lookup over regiao with a null filter; it uses its own row layout and view ids
     * instead of the standard ones.
     */
    public static void ConsultaRegiao(View view, final Activity activity, final DinamicaConsultaResult result) {

        DinamicaConsultaView dinamicaConsultaView = DinamicaConsultaView.getInstance();

        ConsultaParametro consultaParametro = new ConsultaParametro(
                new String(activity.getString(R.string.consulta_regiao)),
                new String("regiao"),
                null,
                null,
                null,
                new String("descricao"),
                new String[]{"_id", "descricao"},
                new String[]{"_id", "descricao"},
                new String("_id"),
                ConsultaParametro.ResultadoTipo.INTEIRO,
                R.layout.dinamica_consulta_linha_regiao,
                new int[]{R.id.LinhaRegiao_tvID, R.id.LinhaRegiao_tvDescricao});

        dinamicaConsultaView.Show(view, activity, consultaParametro, new ConsultaFiltro[]{
                new ConsultaFiltro(activity.getString(R.string.Descricao), "descricao", ConsultaFiltro.FiltroTipo.TEXTO),
                new ConsultaFiltro("Id", "_id", ConsultaFiltro.FiltroTipo.INTEIRO)
                }, result
        );
    }

    /**
     * Payment type lookup over tipo_pagamento. The caller's filter is used unchanged, and the
     * sixth argument lists two columns, tipo then descricao.
     */
    public static void TipoPagamento(View view, final Activity activity, final DinamicaConsultaResult result, String filtroDefaut){

        DinamicaConsultaView dinamicaConsultaView = DinamicaConsultaView.getInstance();

        ConsultaParametro consultaParametro = new ConsultaParametro(
                new String(activity.getString(R.string.consulta_tipo_pagamento)),
                new String("tipo_pagamento"),
                filtroDefaut,
                null,
                null,
                "tipo, descricao",
                new String[]{"_id", "descricao"},
                new String[]{"_id", "descricao"},
                new String("_id"),
                ConsultaParametro.ResultadoTipo.INTEIRO,
                R.layout.dinamica_consulta_linha_padrao,
                new int[]{R.id.LinhaPadrao_tvID, R.id.LinhaPadrao_tvDescricao});

        dinamicaConsultaView.Show(view, activity, consultaParametro, new ConsultaFiltro[]{
                new ConsultaFiltro(activity.getString(R.string.Descricao), "descricao", ConsultaFiltro.FiltroTipo.TEXTO),
                new ConsultaFiltro("Id", "_id", ConsultaFiltro.FiltroTipo.INTEIRO)
                }, result
        );
    }

    /**
     * Lists print layouts of one type from the layout table. tipo is required: tipo.ordinal() on
     * null throws NullPointerException before anything is shown.
     */
    public static void ConsultaLayoutFuturaMobile(View view, final FragmentActivity activity, Layout.LayoutTipo tipo, final DinamicaConsultaResult result) {

        DinamicaConsultaView dinamicaConsultaView = DinamicaConsultaView.getInstance();

        // The sixth argument is _id here, while most standard-layout lookups pass descricao.
        ConsultaParametro consultaParametro = new ConsultaParametro(
                new String(activity.getString(R.string.consulta_impressao_futura_mobile)),
                new String("layout"),
                "tipo = " + tipo.ordinal(),
                null,
                null,
                "_id",
                new String[]{"_id", "descricao"},
                new String[]{"_id", "descricao"},
                new String("_id"),
                ConsultaParametro.ResultadoTipo.INTEIRO,
                R.layout.dinamica_consulta_linha_padrao,
                new int[]{R.id.LinhaPadrao_tvID, R.id.LinhaPadrao_tvDescricao});

        dinamicaConsultaView.Show(view, activity, consultaParametro, new ConsultaFiltro[]{
                new ConsultaFiltro(activity.getString(R.string.Descricao), "descricao", ConsultaFiltro.FiltroTipo.TEXTO),
                new ConsultaFiltro("Id", "_id", ConsultaFiltro.FiltroTipo.INTEIRO)
                }, result
        );
    }

    /**
     * Postal code search that opens ConsultaEnderecoDialog instead of the dynamic lookup; result
     * is called only when the user picks an address.
     */
    public static void ConsultaCEP (View view, final FragmentActivity activity, final DinamicaConsultaResult result){

        ConsultaEnderecoDialog.show(activity, new ConsultaEnderecoDialog.ConsultaEnderecoListener() {
            @Override
            public void onSelectEndereco(WebServiceCEP.CepRetorno endereco) {
                // The result carries the CepRetorno object rather than a row id, along with the id
                // of the view that opened the search, which lets a handler shared by several views
                // tell them apart. view comes from the enclosing method, which Java allows because
                // the parameter is never reassigned.
                result.OnResult(endereco, view.getId());
            }

            // Cancelling does nothing, so result is never called and the caller receives no
            // notice.
            @Override
            public void onCancelar() {

            }
        });
    }
}
