package melbeTec.utils

object Constants {

    //Shared preferences
    internal const val PREFS_CURRENT_TOKEN = "token_atual_prefs" //token que tá em uso
}
