package melbeTec.controleterminal.ui

/**
 * Situação de um terminal na lista da API (Terminais.status é o ordinal) e o texto mostrado na lista.
 */
enum class TerminalStatus(val value: String) {
    ATIVO("Ativo"),
    INATIVO("Inativo")
}
