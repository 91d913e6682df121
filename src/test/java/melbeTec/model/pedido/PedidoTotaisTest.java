/*
 * Checks the money arithmetic of PedidoItem and Pedido with the store set to 2 decimal places. An
 * item keeps its discount and surcharge both as a value and as a percentage: changing quantity or
 * unit price keeps the percentages and recomputes the values, rounded to the decimal places.
 * Pedido totals are summed from its items and follow item changes, while the order-level discount
 * and surcharge stay fixed amounts. Negative amounts are refused with ExceptionRes and leave the
 * totals as they were.
 */
package melbeTec.model.pedido;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import futura.android.application.br.ExceptionRes;

import melbeTec.model.geral.Parametros;

/**
 * Totais do item (bruto, desconto, acréscimo, líquido) e do pedido (produtos, desconto e
 * acréscimo do pedido, total), que a tela do item do PDV (PDVPedidoItemDialog) e PedidoDB usam.
 */
@RunWith(RobolectricTestRunner.class)
public class PedidoTotaisTest {

    /**
     * Well below the 0.01 step of 2-decimal rounding, so a value left unrounded (1.332 instead of
     * 1.33) fails.
     */
    private static final float DELTA = 0.0001f;

    /**
     * The decimal places live on the process-wide Parametros singleton, which other tests reload,
     * so it is set again before every test.
     */
    @Before
    public void setUp() {
        // loja com valores de 2 casas decimais
        Parametros.getInstace().setCasasDecimais(2);
    }

    /**
     * Item with no discount or surcharge, so its net total starts as quantity × unit price.
     */
    private static PedidoItem item(float quantidade, float unitario) {
        PedidoItem item = new PedidoItem();
        item.setQuantidade(quantidade);
        item.setUnitValor(unitario);
        return item;
    }

    @Test
    public void itemDescontoEAcrescimoAcompanhamValorEPercentual() throws Exception {
        PedidoItem item = item(2f, 10f);
        assertEquals(20f, item.getTotalLiquido(), DELTA);

        item.setDescontoPercentual(10f);
        // 10 % of the gross 2 × 10 = 20 gives 2, so net 20 − 2 = 18.
        assertEquals(2f, item.getDescontoValor(), DELTA);
        assertEquals(18f, item.getTotalLiquido(), DELTA);

        item.setAcrescimoValor(1f);
        // A surcharge of 1 over the gross 20 is 5 %; net 18 + 1 = 19.
        assertEquals(5f, item.getAcrescimoPercentual(), DELTA);
        assertEquals(19f, item.getTotalLiquido(), DELTA);

        // nova quantidade ou valor: os percentuais ficam, os valores acompanham, arredondados às casas
        item.setQuantidade(4f);
        // Gross 4 × 10 = 40: discount 10 % = 4, surcharge 5 % = 2, net 40 − 4 + 2 = 38.
        assertEquals(4f, item.getDescontoValor(), DELTA);
        assertEquals(2f, item.getAcrescimoValor(), DELTA);
        assertEquals(38f, item.getTotalLiquido(), DELTA);

        item.setUnitValor(3.33f);                             // bruto 13,32
        assertEquals(1.33f, item.getDescontoValor(), DELTA);  // 1,332
        assertEquals(0.67f, item.getAcrescimoValor(), DELTA); // 0,666
        assertEquals(12.66f, item.getTotalLiquido(), DELTA);
        // 1.33 / 13.32 is about 9.985 %, so the stored percentage is kept rather than recomputed
        // from the rounded value; net 13.32 − 1.33 + 0.67 = 12.66.
        assertEquals(10f, item.getDescontoPercentual(), DELTA);
    }

    @Test
    public void pedidoTotalComDescontoEAcrescimo() throws Exception {
        Pedido pedido = new Pedido();
        PedidoItem gravado = item(2f, 10f);
        // An id marks this item as already saved; the second item gets none.
        gravado.setId(7);
        pedido.AddItem(gravado);
        PedidoItem novo = item(1f, 5.5f);
        pedido.AddItem(novo);
        assertEquals(25.5f, pedido.getTotalProduto(), DELTA);
        assertEquals(25.5f, pedido.getTotalPedido(), DELTA);

        pedido.setTotalDesconto(5.1f);
        pedido.setTotalAcrescimo(2f);
        // 25.5 − 5.1 + 2 = 22.4.
        assertEquals(22.4f, pedido.getTotalPedido(), DELTA);
        // 5.1 / 25.5 = 20 %, and 2 / 25.5 = 7.8431… %, hence the looser delta on the next line for
        // a repeating decimal held in a float.
        assertEquals(20f, pedido.getTotalDescontoPercentual(), DELTA);
        assertEquals(7.8431f, pedido.getTotalAcrescimoPercentual(), 0.001f);

        // mudança num item refaz os totais do pedido
        novo.setQuantidade(3f);
        assertEquals(36.5f, pedido.getTotalProduto(), DELTA);
        // Products 20 + 3 × 5.5 = 36.5; the order discount stays 5.1 rather than 20 % (which would
        // be 7.3), so 36.5 − 5.1 + 2 = 33.4.
        assertEquals(33.4f, pedido.getTotalPedido(), DELTA);

        // item nunca gravado sai sem ir para a exclusão; o gravado é excluído ao gravar o pedido
        pedido.RemoveItem(novo);
        assertEquals(20f, pedido.getTotalProduto(), DELTA);
        // 20 − 5.1 + 2 = 16.9.
        assertEquals(16.9f, pedido.getTotalPedido(), DELTA);
        assertTrue(pedido.getPedidoItensDeletados().isEmpty());
        pedido.RemoveItem(gravado);
        // Only the item with an id is queued for deletion.
        assertEquals(1, pedido.getPedidoItensDeletados().size());
    }

    @Test
    public void descontoOuAcrescimoNegativoRecusado() throws Exception {
        Pedido pedido = new Pedido();
        pedido.AddItem(item(1f, 10f));
        try {
            pedido.setTotalDesconto(-1f);
            // fail() throws AssertionError, which is not an ExceptionRes, so it escapes the catch
            // and fails the test when nothing was refused.
            fail();
        } catch (ExceptionRes e) {
            // A total still at 10 shows the refused discount was not applied.
            assertEquals(10f, pedido.getTotalPedido(), DELTA);
        }
        try {
            pedido.getPedidoItens().get(0).setAcrescimoPercentual(-5f);
            fail();
        } catch (ExceptionRes e) {
            assertEquals(10f, pedido.getTotalPedido(), DELTA);
        }
    }
}
