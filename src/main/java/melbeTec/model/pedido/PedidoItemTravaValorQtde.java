/*
 * Decides whether an order item may be sold under the minimum-value, minimum-quantity and
 * maximum-quantity locks set in Parametros, and reports the outcome through a listener rather than
 * a return value. Both execute overloads follow the same path. First, a quick test skips all
 * checks when no lock can apply. Then the value check, the minimum-quantity check and the
 * maximum-quantity check run in that order, and the first failure ends the run. The
 * VendaAbaixoMinimo permission waives the value and minimum-quantity checks but not the
 * maximum-quantity one. The three enums hold the lock settings and render their labels from string
 * resources.
 */
package melbeTec.model.pedido;

import br.com.syrotix.genericmodel.R;

import futura.android.application.br.ApplicationContext;
import futura.android.application.br.ExceptionRes;

import melbeTec.controleacesso.ControleAcesso;
import melbeTec.controleacesso.ModulosGenericos;
import melbeTec.model.geral.Parametros;
import melbeTec.model.produto.Produto;

public class PedidoItemTravaValorQtde
{

	/**
	 * Setting for the minimum-quantity lock; toString resolves the label through
	 * ApplicationContext, so it needs the application context to be available when called.
	 */
	public enum TravaQuantidadeMinimaVendaTipo {
		NAO(R.string.nao),
		SIM(R.string.sim);

		int mString;
		TravaQuantidadeMinimaVendaTipo(int aString)
		{
			mString = aString;
		}
		
		public String toString()
		{
		    return ApplicationContext.get().getString(mString);
		}
	};
	
	public enum TravaQuantidadeMaximaVendaTipo {
		NAO(R.string.nao), SIM(R.string.sim);

		int mString;
		TravaQuantidadeMaximaVendaTipo(int aString)
		{
			mString = aString;
		}

		public String toString()
		{
		    return ApplicationContext.get().getString(mString);
		}
	};
	
	/**
	 * Setting for the minimum-value lock: VALOR_TOTAL compares the item's net total and
	 * VALOR_UNITARIO compares its unit value, each against the product's minimum sale value.
	 */
	public enum TravaValorMinimoVendaTipo {
		NAO(R.string.nao),
		VALOR_TOTAL(R.string.sim_valor_total),
		VALOR_UNITARIO(R.string.sim_valor_unitario);
		 

		int mString;
		TravaValorMinimoVendaTipo(int aString)
		{
			mString = aString;
		}
		
		public String toString()
		{
		    return ApplicationContext.get().getString(mString);
		}
	};

	/**
	 * Result callback for execute: onTrava receives the message of the exception that stopped the
	 * checks, and onSucesso is called when no check failed or none applied.
	 */
	public interface PedidoItemTravaValorQtdeListener
	{
		void onTrava(String mensagem);

		void onSucesso();
	}
	
	/**
	 * Checks a PedidoItem using its own net total, unit value and quantity against the limits of
	 * its product.
	 */
	public static void execute(PedidoItem PedidoItem, PedidoItemTravaValorQtdeListener Listener)
	{
		// Quick exit: succeed at once when the maximum lock is off and either both minimum locks
		// are off or the user holds the permission that waives them. With the maximum lock on,
		// control always goes to the checks, even for a permitted user.
		if( Parametros.getInstace().getTravaQtdMaximaVenda()== TravaQuantidadeMaximaVendaTipo.NAO &&
			(
				(
					Parametros.getInstace().getTravaQtdMinimaVenda()!= TravaQuantidadeMinimaVendaTipo.SIM		&& 
					Parametros.getInstace().getTravaValorMinimoVenda() ==TravaValorMinimoVendaTipo.NAO 
				) ||
				(
					ControleAcesso.getInstance().permicao(ModulosGenericos.SysModulo_VendaAbaixoMinimo)
				)
			)		
		) 
		{
			if(Listener!=null)
				Listener.onSucesso();
		}
		else
		{
			try 
			{
				
				switch(Parametros.getInstace().getTravaValorMinimoVenda())
				{
					case NAO:
					break;
					
					// Example: a net total of 90, a product minimum of 100 and no permission make
					// this throw, and onTrava gets the resource message filled with the
					// description and 100.
					case VALOR_TOTAL: 	
				    	if(	 !ControleAcesso.getInstance().permicao(ModulosGenericos.SysModulo_VendaAbaixoMinimo) && PedidoItem.getTotalLiquido() < PedidoItem.getProduto().getValorMinimoVenda() )
							throw new ExceptionRes(R.string.erro_trava_venda_valor_total, 
													PedidoItem.getProdutoDescricao(), 
													PedidoItem.getProduto().getValorMinimoVenda());
					break;

					case VALOR_UNITARIO: 	
				    	if(	 !ControleAcesso.getInstance().permicao(ModulosGenericos.SysModulo_VendaAbaixoMinimo) && PedidoItem.getUnitValor() < PedidoItem.getProduto().getValorMinimoVenda() )
							throw new ExceptionRes(R.string.erro_trava_venda_valor_unitario, 
													PedidoItem.getProdutoDescricao(), 
													PedidoItem.getProduto().getValorMinimoVenda());
					break;
				}
				

				if(Parametros.getInstace().getTravaQtdMinimaVenda()== TravaQuantidadeMinimaVendaTipo.SIM)
				{
			    	if(	!ControleAcesso.getInstance().permicao(ModulosGenericos.SysModulo_VendaAbaixoMinimo) && PedidoItem.getQuantidade() < PedidoItem.getProduto().getQuantidadeMinimaVenda())
						throw new ExceptionRes(R.string.erro_trava_venda_qtd_minima, 
													PedidoItem.getProdutoDescricao(), 
													PedidoItem.getProduto().getQuantidadeMinimaVenda());
				}
				

		    	// A product maximum of zero or less counts as no limit, so the quantity is not
		    	// compared at all.
		    	if(Parametros.getInstace().getTravaQtdMaximaVenda()== TravaQuantidadeMaximaVendaTipo.SIM		&& 
		    		PedidoItem.getProduto().getQuantidadeMaximaVenda() > 0 )
		    	{
			    	if(	PedidoItem.getQuantidade() > PedidoItem.getProduto().getQuantidadeMaximaVenda())
						throw new ExceptionRes(R.string.erro_trava_venda_qtd_maxima, 
													PedidoItem.getProdutoDescricao(), 
													PedidoItem.getProduto().getQuantidadeMaximaVenda());		    				
		    	}
		    	
				if(Listener!=null)
					Listener.onSucesso();
			}
			catch (Exception e) 
			{
				// Any exception raised during the checks arrives here and is reported as a lock
				// message, not only the ExceptionRes lock errors.
				if(Listener!=null)
					Listener.onTrava(e.getMessage());
			}
		}
	}

	
	/**
	 * Runs the same checks as the PedidoItem overload, but on a product and on quantity, unit
	 * value and total supplied by the caller; messages use Produto.getDescricao.
	 */
	public static void execute(Produto Produto, float Quantidade, float ValorUnitario, float ValorTotal, PedidoItemTravaValorQtdeListener Listener)
	{
		if( Parametros.getInstace().getTravaQtdMaximaVenda()== TravaQuantidadeMaximaVendaTipo.NAO &&
			(
				(
					Parametros.getInstace().getTravaQtdMinimaVenda()!= TravaQuantidadeMinimaVendaTipo.SIM		&& 
					Parametros.getInstace().getTravaValorMinimoVenda() ==TravaValorMinimoVendaTipo.NAO 
				) ||
				(
					ControleAcesso.getInstance().permicao(ModulosGenericos.SysModulo_VendaAbaixoMinimo)
				)
			)		
		) 
		{
			if(Listener!=null)
				Listener.onSucesso();
		}
		else
		{
			try 
			{
				
				switch(Parametros.getInstace().getTravaValorMinimoVenda())
				{
					case NAO:
					break;
					
					case VALOR_TOTAL: 	
				    	if(	 !ControleAcesso.getInstance().permicao(ModulosGenericos.SysModulo_VendaAbaixoMinimo) && ValorTotal < Produto.getValorMinimoVenda() )
							throw new ExceptionRes(R.string.erro_trava_venda_valor_total, 
													Produto.getDescricao(), 
													Produto.getValorMinimoVenda());
					break;

					case VALOR_UNITARIO: 	
				    	if(	 !ControleAcesso.getInstance().permicao(ModulosGenericos.SysModulo_VendaAbaixoMinimo) && ValorUnitario < Produto.getValorMinimoVenda() )
							throw new ExceptionRes(R.string.erro_trava_venda_valor_unitario, 
													Produto.getDescricao(), 
													Produto.getValorMinimoVenda());
					break;
				}
				

				if(Parametros.getInstace().getTravaQtdMinimaVenda()== TravaQuantidadeMinimaVendaTipo.SIM)
				{
			    	if(	!ControleAcesso.getInstance().permicao(ModulosGenericos.SysModulo_VendaAbaixoMinimo) && Quantidade < Produto.getQuantidadeMinimaVenda())
						throw new ExceptionRes(R.string.erro_trava_venda_qtd_minima, 
													Produto.getDescricao(), 
													Produto.getQuantidadeMinimaVenda());
				}
				

		    	if(Parametros.getInstace().getTravaQtdMaximaVenda()== TravaQuantidadeMaximaVendaTipo.SIM		&& 
		    		Produto.getQuantidadeMaximaVenda() > 0 )
		    	{
			    	if(	Quantidade > Produto.getQuantidadeMaximaVenda())
						throw new ExceptionRes(R.string.erro_trava_venda_qtd_maxima, 
													Produto.getDescricao(), 
													Produto.getQuantidadeMaximaVenda());		    				
		    	}
		    	
				if(Listener!=null)
					Listener.onSucesso();
			}
			catch (Exception e) 
			{
				if(Listener!=null)
					Listener.onTrava(e.getMessage());
			}
		}
		
	}

}
