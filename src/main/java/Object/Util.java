/*
 * Saves and reads the speech speed in the private preferences file "SPEED" under the key "_SPEED".
 */
package Object;

import android.content.Context;
import android.content.SharedPreferences;

public class Util
{

    public static void saveSpeed(Context context,float speakSpeed)
    {
        SharedPreferences sp=context.getSharedPreferences("SPEED",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=sp.edit();
        editor.putFloat("_SPEED",speakSpeed);
        editor.commit();
    }

    public static float getSpeed(Context context)
    {
        SharedPreferences sharedPref = context.getSharedPreferences("SPEED",Context.MODE_PRIVATE);
        // Falls back to 1.0 when no speed has been saved yet.
        return sharedPref.getFloat("_SPEED",(float)1.0);
    }


}
