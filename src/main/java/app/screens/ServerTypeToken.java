package app.screens;

import com.evnotia.supervpnmaster.GetData.VpnModel;
import com.evnotia.supervpnmaster.MainActivity;

import com.google.gson.reflect.TypeToken;

// Subclass that fixes the generic type argument to VpnModel.Datum.
public class ServerTypeToken extends TypeToken<VpnModel.Datum> {

    /**
     * The argument is ignored and no field is set.
     */
    public ServerTypeToken(MainActivity mainActivity) {
    }
}
