package LanraVia;

/**
 * Name and schema version of the app's database (DataBaseHelper upgrades from 27 on).
 */
public class Environment {

	public static String getDataBaseName() {
		return "MdShop.db";
	}

	public static int getDataBaseVersion() {
		return 27;
	}
}
