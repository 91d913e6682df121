/*
 * Turns a numeric JSON field into the enum constant at that ordinal, returning null when the field
 * is missing, null, not a number, or outside 0 to length minus one.
 */
package futura.android.consulta;

import com.lanronia.javaandroid.JSONValueType;
import com.lanronia.javaandroid.TJSONObject;

public class ConsultaUtils {
	public static <T extends Enum<T>> T getEnumFromJson(TJSONObject pJson, String pCampo, Class<T> pEnum) {
		
		if(pJson.has(pCampo) && pJson.get(pCampo) != null &&  pJson.get(pCampo).value.getJsonValueType() == JSONValueType.JSONNumber)
		{
			T[]	enumConstants = pEnum.getEnumConstants();
			int pPos = pJson.getInt(pCampo); 
			if(pPos>=0 && pPos<enumConstants.length)
				return enumConstants[pPos];
		}
		return null;
	}
}
