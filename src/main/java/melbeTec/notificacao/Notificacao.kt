package melbeTec.notificacao

/**
 * Notificação de um cliente, como a API de controle de terminais a devolve em
 * /api/v3/notificacao/notificacao (Endpoint.getNotificacoesCliente). Nada no aplicativo lê os campos dela
 * ainda, por isso a classe não declara nenhum; o Gson ignora os que vierem.
 */
class Notificacao
