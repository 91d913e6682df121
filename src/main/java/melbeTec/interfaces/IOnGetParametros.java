package melbeTec.interfaces;

import melbeTec.model.geral.ParametrosServidor;

/** Fornece a classe de parametros do servidor */
public interface IOnGetParametros {
    /**
     * @return Classe que contem os parametros do servidor
     */
    Class<? extends ParametrosServidor> getParametrosServidor();
}
