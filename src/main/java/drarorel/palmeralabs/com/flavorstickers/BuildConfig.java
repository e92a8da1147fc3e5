package drarorel.palmeralabs.com.flavorstickers;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.palmeralabs.chinese_new_year_stickers";
  public static final String BUILD_TYPE = "app_chinese_new_year_release";
  public static final String FLAVOR = "app_chinese_new_year";
  public static final int VERSION_CODE = 39;
  public static final String VERSION_NAME = "18";
  public static final String admob_app_id = "ca-app-pub-0000000000000000~0000000000";
  public static final String in_app_no_ads_sku = "no_ads";
  public static final String pk_r = "BAQADIw6qk7zFllBX/3CZXEV8kNaON2dHstAFU3zmP+nq5xgS2ZOdajN7LiuKDbSj+bKyMs4uLDJ5kyOCp0qg8LIBiHc6IE6hH3uKSXa/eBs4OIaXPkMO0CfHGs10UUTTkXu9cJPJ8s5MAfg2yKJN0vGLEpzCul5spbw8l7mvyaq1WmYVee3rOh0g2eiW+AW9ZQFopgYsiZDl0s0ak8fbpxH/UHByTosqAjX/con9hA1zQy7QDby1x6WwfSI6lyC2cpM+2l4gvADwLzw/ItYZ+Ob3/blYavKhuE6Gukha+dKVvR/E7Obax9jRDNjfj7HncgHvhqKyYusJO18RlMQKe1G77mqAEQACKgCBIIMA8QACOAAFEQAB0w9GikhqkgBNAjIBIIM";
  public static final String pk_r_p = "BAQADIw6qk7zFllBX/3CZXEV8kNaON2dHstAFU3zmP+nq5xgS2ZOdajN7LiuKDbSj+bKyMs4uLDJ5kyOCp0qg8LIBiHc6IE6hH3uKSXa/eBs4OIaXPkMO0CfHGs10UUTTkXu9cJPJ8s5MAfg2yKJN0vGLEpzCul5spbw8l7mvyaq1WmpAlMerAYVee3rOh0g2eiW+AW9ZQFopgYsiZDl0s0ak8fbpxH/UHByTosqAjX/con9hA1zQy7QDby1x6WwfSI6lyC2cpM+2l4gvADwLzw/ItYZ+Ob3/blYavKhuE6Gukha+dKVvR/E7Obax9jRDNjfj7HncgHvhqKyYusJO18RlMQKe1G77mqAEQACKgCBIIMA8QACOAAFEQAB0w9GikhqkgBNAjIBIIM";
  public static final boolean mostrar_anuncios = true;
}
