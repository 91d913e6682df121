/*
 * Loads a Produto and its child records from the local database, found by id, by barcode or by
 * reference. The barcode and reference entry points first turn their key into a product id and
 * then hand off to LoadProduto. LoadProduto fills the caller's object: it loads the main record
 * and rejects a missing or inactive product with ExceptionRes. It then runs one query per child
 * table (images, prices, barcodes, discounts, box codes, conversions) and loads each child through
 * its own LoadDB using only the row's _id. The product stays in LOADING state while children are
 * added and is set back to BROWSING in a finally block.
 */
package melbeTec.bd.produto;

import android.database.Cursor;

import br.com.syrotix.genericmodel.R;

import futura.android.application.br.ExceptionRes;
import futura.android.basedados.br.BaseDados;
import futura.android.basedados.br.sistema.BaseCadastro;
import futura.android.util.br.Formatadores;

import melbeTec.config.promocao.PedidoDesconto;
import melbeTec.model.geral.Parametros;
import melbeTec.model.produto.Produto;
import melbeTec.model.produto.ProdutoCodigoBarra;
import melbeTec.model.produto.ProdutoCodigoCaixa;
import melbeTec.model.produto.ProdutoConversao;
import melbeTec.model.produto.ProdutoImagem;
import melbeTec.model.produto.ProdutoLoockup;
import melbeTec.model.produto.ProdutoPreco;
import melbeTec.model.produto.TabelaPreco;

import java.util.Calendar;

public class ProdutoDB {
    /**
     * Shared instance, created on the first getInstance call and returned on every later call.
     */
    protected static ProdutoDB instance;

    protected ProdutoDB() {

    }

    public static ProdutoDB getInstance() {
        if (ProdutoDB.instance == null) {
            ProdutoDB.instance = new ProdutoDB();
        }

        return ProdutoDB.instance;
    }

    /**
     * The lookup matches the barcode in produto_codigo_barra.codigo_barra and returns fk_produto
     * as text. A null or blank result raises produto_nao_encontrado. Otherwise the text is parsed
     * with Integer.valueOf, which throws NumberFormatException if it is not numeric.
     */
    public Boolean LoadProdutoCodigoBarra(String codigoBarra, Produto produto) throws Exception {
        String id = BaseDados.getInstance().getLoockup(codigoBarra, "produto_codigo_barra", "codigo_barra", "fk_produto", "");
        if ((id == null) || (id.trim().equals("")))
            throw new ExceptionRes(R.string.produto_nao_encontrado);
        else
            return this.LoadProduto(Integer.valueOf(id), produto);
    }

    /**
     * Same flow as the barcode lookup, but it matches produto.referencia and takes the product's
     * own _id.
     */
    public Boolean LoadProdutoReferencia(String referencia, Produto produto) throws Exception {
        String id = BaseDados.getInstance().getLoockup(referencia, "produto", "referencia", "_id", "");
        if ((id == null) || (id.trim().equals("")))
            throw new ExceptionRes(R.string.produto_nao_encontrado);
        else
            return this.LoadProduto(Integer.valueOf(id), produto);
    }


    /**
     * Returns true or throws, never false. Barcodes, images and prices are cleared up front, so
     * reloading the same Produto with another id does not keep those lists from the previous
     * product.
     */
    public Boolean LoadProduto(Integer id, Produto produto) throws Exception {
        produto.ClearProdutoCodigoBarra();
        produto.ClearProdutoImagem();
        produto.ClearProdutoPreco();

        if (!produto.LoadDB(id)) {
            throw new ExceptionRes(R.string.produto_nao_encontrado, "Id: " + id);
        }
        // This check runs after LoadDB, so the description is already loaded and can go into the
        // error text beside the id.
        if (produto.getStatus() == ProdutoLoockup.ProdutoStatus.INATIVO) {
            throw new ExceptionRes(R.string.produto_inativo, "Id: " + id + "\n" + "Descrição: " + produto.getDescricao());
        }

        BaseDados baseDados;

        //Carrega as foto
        baseDados = BaseDados.getInstance();

        try {
            // The finally block below restores BROWSING even if a query or a child LoadDB throws,
            // so the object is not left in LOADING.
            produto.setState(BaseCadastro.BaseCadastroState.LOADING);

            // Images come newest first (data_hora desc). Only _id is read from each row, and
            // ProdutoImagem.LoadDB then reads the full record, which costs one extra read per
            // image.
            Cursor cursorImagem = baseDados.select(
                    "select "
                            + "_id"
                            + " from "
                            + "produto_imagem"
                            + " where "
                            + "fk_produto"
                            + " = ?"
                            + " order by "
                            + "data_hora"
                            + " desc"
                    ,
                    new String[]{String.valueOf(id)}
            );
            // A null cursor skips this section. An empty result makes moveToFirst false, so no
            // item is added and the image list stays empty.
            if (cursorImagem != null) {
                if (cursorImagem.moveToFirst()) {
                    do {
                        ProdutoImagem item = new ProdutoImagem();
                        item.LoadDB(cursorImagem.getInt(0));
                        produto.AddProdutoImagem(item);
                    } while (cursorImagem.moveToNext());
                }
                cursorImagem.close();
            }

            //Carrega as tabelas de preços
            Cursor cursorPreco = baseDados.select(
                    "select "
                            + "pp._id"
                            + " from "
                            + "produto_preco" + " pp"
                            + " inner join " + "tabela_preco" + " tp on (tp." + "_id" + " = pp." + "fk_tabela_preco" + ")"
                            + "where pp."
                            + "fk_produto"
                            + " = ?"
                            + " and tp."
                            + "status"
                            + " = "
                            + TabelaPreco.TabelaPrecoStatus.ATIVO.ordinal()
                    ,
                    new String[]{String.valueOf(id)}
            );
            // The join keeps only prices whose tabela_preco.status equals the ordinal of
            // TabelaPrecoStatus.ATIVO. The ordinal is written into the SQL text, so reordering
            // that enum changes which tables count as active.
            if (cursorPreco != null) {
                if (cursorPreco.moveToFirst()) {
                    do {
                        ProdutoPreco item = new ProdutoPreco();
                        item.LoadDB(cursorPreco.getInt(0));
                        produto.AddProdutoPreco(item);
                    } while (cursorPreco.moveToNext());
                }
                cursorPreco.close();
            }

            // The product id is bound as the single ? parameter when the query runs.
            StringBuilder sbCodigoBarra = new StringBuilder();
            sbCodigoBarra.append("select ");
            sbCodigoBarra.append("_id");
            sbCodigoBarra.append(" from ");
            sbCodigoBarra.append("produto_codigo_barra");
            sbCodigoBarra.append(" where ");
            sbCodigoBarra.append("fk_produto");
            sbCodigoBarra.append(" = ? ");
            // When box barcodes are not in use, only rows with cod_bar_caixa = 'N' are kept. When
            // they are in use, every barcode of the product is loaded, box ones included.
            if (!Parametros.getInstace().getUtilizaProdutoCodigoCaixa()){
                sbCodigoBarra.append(" and ");
                sbCodigoBarra.append("cod_bar_caixa");
                sbCodigoBarra.append(" = 'N'");
            }

            Cursor cursorCodigoBarra = baseDados.select(sbCodigoBarra.toString(),new String[]{String.valueOf(id)});
            if (cursorCodigoBarra != null) {
                if (cursorCodigoBarra.moveToFirst()) {
                    do {
                        ProdutoCodigoBarra item = new ProdutoCodigoBarra();
                        item.LoadDB(cursorCodigoBarra.getInt(0));
                        produto.AddProdutoCodigoBarra(item);
                    } while (cursorCodigoBarra.moveToNext());
                }
                cursorCodigoBarra.close();
            }

            // Four parameters are bound in order: product id, the Ativo ordinal as text, then
            // today's date formatted by formataDataSqlite twice. A discount matches if today falls
            // within data_inicio..data_final, or if both dates are null (open-ended). Example:
            // start before today and end after today gives a match. A row with only one date null
            // fails both branches, because SQL comparisons with NULL are not true.
            Cursor cursorDescontos = baseDados.select("select "
                            + "_id"
                            + " from "
                            + "pedido_desconto"
                            + " where "
                            + "fk_produto"
                            + " = ?"
                            + " and " + "status" + " = ?"
                            + " and ( (" + "data_inicio" + " <= ? and " + "data_final" + " >= ? ) or (" + "data_inicio" + " is null and " + "data_final" + " is null))"

                    , new String[]{String.valueOf(id),
                            String.valueOf(PedidoDesconto.PedidoDescontoStatus.Ativo.ordinal()),
                            Formatadores.getInstance().formataDataSqlite(Calendar.getInstance().getTime()),
                            Formatadores.getInstance().formataDataSqlite(Calendar.getInstance().getTime())});
            if (cursorDescontos != null) {
                if (cursorDescontos.moveToFirst()) {
                    do {
                        PedidoDesconto item = new PedidoDesconto();
                        item.LoadDB(cursorDescontos.getInt(0));
                        produto.AddPedidoDesconto(item);
                    } while (cursorDescontos.moveToNext());
                }
                cursorDescontos.close();
            }

            // Box codes are loaded whatever the getUtilizaProdutoCodigoCaixa setting; that flag
            // only changes the barcode query above.
            Cursor cursorCodigoCaixa = baseDados.select(
                    "select "
                            + "_id"
                            + " from "
                            + "produto_codigo_caixa"
                            + " where "
                            + "fk_produto"
                            + " = ?"
                    ,
                    new String[]{String.valueOf(id)}
            );
            if (cursorCodigoCaixa != null) {
                if (cursorCodigoCaixa.moveToFirst()) {
                    do {
                        ProdutoCodigoCaixa item = new ProdutoCodigoCaixa();
                        item.LoadDB(cursorCodigoCaixa.getInt(0));
                        produto.AddProdutoCodigoCaixa(item);
                    } while (cursorCodigoCaixa.moveToNext());
                }
                cursorCodigoCaixa.close();
            }
            
            //Carrega as conversões do produto
            Cursor cursorConversao = baseDados.select(
                    "select "
                            + "_id"
                            + " from "
                            + "produto_conversao"
                            + " where "
                            + "fk_produto"
                            + " = ?"
                    ,
                    new String[]{String.valueOf(id)}
            );
            if (cursorConversao != null) {
                if (cursorConversao.moveToFirst()) {
                    do {
                        ProdutoConversao item = new ProdutoConversao();
                        item.LoadDB(cursorConversao.getInt(0));
                        // Each conversion is linked back to its parent product before it is added
                        // to the product's list.
                        item.setProduto(produto);
                        produto.addProdutoConversao(item);
                    } while (cursorConversao.moveToNext());
                }
                cursorConversao.close();
            }

        } finally {
            produto.setState(BaseCadastro.BaseCadastroState.BROWSING);
        }


        // Reached only when the main record and every child query loaded without an exception.
        return true;
    }

}
