/*
 * Login reply; Gson matches these snake_case property names to the JSON keys.
 */
package melbeTec.controleterminal

class DadosLogin {
    var expires_in = 0
    var access_token = ""
    var token_type = ""
}
