package melbeTec.controleterminal

/**
 * Resposta da API de controle de terminais ao registrar um terminal (registraterminal) ou salvar a lista
 * de terminais (salvaterminais). Quem chama decide só pelo código HTTP da resposta, por isso a classe não
 * declara campos; o Gson ignora os que vierem.
 */
class RegistraTerminalResponse
