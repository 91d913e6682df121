/*
 * Keeps a static in-memory list of saved bases, each with a name, an empresa label cut to 10
 * characters and an RGB colour. The list is mirrored as JSON in shared preferences under
 * BASES_LIST_APP. init creates the list and loads the stored JSON, and it must run before the
 * other static list methods. addBase and delete change the list and rewrite the whole JSON each
 * time. populate adds one tinted navigation menu item per base, titled by its description, and
 * mCurrent is a separate static value with plain accessors.
 */
package futura.android.application.br;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.MenuItem;

import androidx.core.graphics.drawable.DrawableCompat;

import com.google.android.material.navigation.NavigationView;

import futura.android.br.R;
import futura.android.util.br.FuncoesUteis;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BasesSaved {
    private static String mCurrent;

    public static String getCurrent() {
        return mCurrent;
    }

    public static void setCurrent(String mCurrent) {
        BasesSaved.mCurrent = mCurrent;
    }

    /**
     * Existing items are matched by title against getBaseDescription, so calling this again only
     * adds bases not yet in the menu. Each new item gets its own mutated copy of the circle
     * drawable tinted with that base's RGB, so tinting one icon leaves the others unchanged.
     */
    public static void populate(NavigationView mNavigationView, MenuItem.OnMenuItemClickListener onMenuItemClickListener) {
        for (BasesSaved baseSaved : mBasesSaveds) {
            boolean exists = false;
            for (int i = 0; i < mNavigationView.getMenu().size(); i++) {
                if (mNavigationView.getMenu().getItem(i).getTitle().toString().equals(baseSaved.getBaseDescription())) {
                    exists = true;
                }
            }
            if (!exists) {
                Drawable mDrawable = FuncoesUteis.getDrawable(ApplicationContext.get(), R.drawable.circle_shape);
                mDrawable.mutate();
                DrawableCompat.setTint(mDrawable, Color.argb(255, baseSaved.mR, baseSaved.mG, baseSaved.mB));
                mDrawable.mutate();
                mNavigationView.getMenu().add(baseSaved.getBaseDescription()).setOnMenuItemClickListener(onMenuItemClickListener).setIcon(mDrawable);
            }
        }
    }

    private String mName;
    private String mEmpresaname;
    private int mR = 0;
    private int mG = 0;
    private int mB = 0;

    public String getName() {
        return mName;
    }

    public void setName(String mName) {
        this.mName = mName;
    }

    public String getEmpresaname() {
        return mEmpresaname;
    }

    public void setEmpresaname(String mEmpresaName) {
        // Keeps at most the first 10 characters, e.g. "ABCDEFGHIJKL" becomes "ABCDEFGHIJ". Shorter
        // strings are kept whole.
        this.mEmpresaname = mEmpresaName.substring(0, Math.min(mEmpresaName.length(), 10));
    }

    public static void init() {
        mBasesSaveds = new ArrayList<>();
        loadBases();
    }

    /**
     * An empty JSON object means nothing has been stored. A missing "BASES" key or unparsable text
     * raises a JSONException that is logged and stops loading, keeping any entries read so far.
     */
    private static void loadBases() {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(FuncoesUteis.getStringSharedpreferences(BaseApplication.BASES_LIST_APP));
            if (jsonObject.length() == 0) {
                return;
            }
            JSONArray jsonArray = jsonObject.getJSONArray("BASES");
            for (int i = 0; i < jsonArray.length(); i++) {
                BasesSaved baseSaved = new BasesSaved();
                baseSaved.setName(((JSONObject) jsonArray.get(i)).get("NAME").toString());
                baseSaved.setEmpresaname(((JSONObject) jsonArray.get(i)).get("EMPRESA").toString());
                baseSaved.mR = Integer.valueOf(((JSONObject) jsonArray.get(i)).get("R").toString());
                baseSaved.mG = Integer.valueOf(((JSONObject) jsonArray.get(i)).get("G").toString());
                baseSaved.mB = Integer.valueOf(((JSONObject) jsonArray.get(i)).get("B").toString());
                // Going through addBase drops entries whose name repeats and rewrites the stored
                // JSON after each accepted entry.
                BasesSaved.addBase(baseSaved);
            }
        } catch (JSONException e) {
            Log.e("BasesSaved", e.getMessage());
        }
    }

    /**
     * The name alone is the identity. An entry whose name is already present is ignored even if
     * its empresa or colour differ.
     */
    public static void addBase(BasesSaved baseSaved) {
        if (!exists(baseSaved)) {
            mBasesSaveds.add(baseSaved);
            refreshJSON();
        }
    }

    /**
     * Serialises the whole list in order under "BASES" and replaces the stored string. On a
     * JSONException the trace is printed and the stored value is left as it was.
     */
    private static void refreshJSON()  {
        try {
            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < mBasesSaveds.size(); i++) {
                JSONObject jsonBaseSaved = new JSONObject();
                jsonBaseSaved.put("NAME", mBasesSaveds.get(i).getName());
                jsonBaseSaved.put("EMPRESA", mBasesSaveds.get(i).getEmpresaname());
                jsonBaseSaved.put("R", mBasesSaveds.get(i).mR);
                jsonBaseSaved.put("G", mBasesSaveds.get(i).mG);
                jsonBaseSaved.put("B", mBasesSaveds.get(i).mB);
                jsonArray.put(jsonBaseSaved);
            }
            jsonObject.put("BASES", jsonArray);
            FuncoesUteis.setStringSharedPreferences(BaseApplication.BASES_LIST_APP, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Matches on the full description, not the name, and removes only the first match. An unknown
     * description returns without saving.
     */
    public static void delete(String baseDescripton) {
        int index = -1;
        for (int i = 0; i < mBasesSaveds.size(); i++) {
            if (baseDescripton.equals(mBasesSaveds.get(i).getBaseDescription())) {
                index = i;
                break;
            }
        }
        if (index == -1) {
            return;
        }
        mBasesSaveds.remove(index);
        refreshJSON();
    }

    public static boolean exists(BasesSaved baseSaved) {
        return getBaseIndex(baseSaved) != -1;
    }

    /**
     * Linear search by name, returning the first matching index or -1.
     */
    public static int getBaseIndex(BasesSaved baseSaved) {
        for (int i = 0; i < mBasesSaveds.size(); i++) {
            if (baseSaved.getName().equals(mBasesSaveds.get(i).getName()))
                return i;
        }
        return -1;
    }

    /**
     * Shared by all static methods and null until init runs.
     */
    public static ArrayList<BasesSaved> mBasesSaveds;

    public int getR() {
        return mR;
    }

    public void setR(int mR) {
        this.mR = mR;
    }

    public int getG() {
        return mG;
    }

    public void setG(int mG) {
        this.mG = mG;
    }

    public int getB() {
        return mB;
    }

    public void setB(int mB) {
        this.mB = mB;
    }

    /**
     * Each channel is drawn independently from 0 to 255 inclusive.
     */
    public void generateRandomColor() {
        Random rnd = new Random();
        this.mR = rnd.nextInt(256);
        this.mG = rnd.nextInt(256);
        this.mB = rnd.nextInt(256);
    }

    /**
     * E.g. empresa "Loja" and name "db1" give "Loja (db1)". populate and delete both compare
     * against this exact format.
     */
    public String getBaseDescription() {
        return getEmpresaname() + " (" + getName() + ")";
    }
}
