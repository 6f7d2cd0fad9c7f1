package br.org.fenletix.guiauol.manager;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import br.org.fenletix.guiauol.ForecastItem;
import br.org.fenletix.guiauol.util.Log;
import br.org.fenletix.guiauol.util.UtilNetworking;
import br.org.fenletix.guiauol.util.UtilsConfig;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DownloadManager {
	
	private static final String LOG_TAG = DownloadManager.class.getSimpleName();
	
	
	private DownloadManager() {
		// não utilizado
	}
	
	/**
	 * Returns null on a malformed URL, a connection or read error, or a stream that cannot be
	 * decoded; these errors are logged, not thrown.
	 */
	public static Bitmap downloadBitmapFromURL(String url) {
		
		Bitmap result = null;
		
		try {
			URL fileUrl = new URL(url); 
			HttpURLConnection conn = null;
			
			InputStream is = null;
			
			try {
				conn = (HttpURLConnection) fileUrl.openConnection();
				conn.setDoInput(true);
				conn.connect();
				
				is = conn.getInputStream();
				result =  BitmapFactory.decodeStream(is);
				
			} catch (Exception e) {
				Log.e(LOG_TAG,"Erro ao fazer o download da imagem.", e);
			} finally {
				// The stream is closed before the connection is dropped. A close failure is
				// ignored, since the result is already decided by then.
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						// Nem tratamos
					}
				}
				
				if (conn != null) {
					conn.disconnect();
				}
			}
		} catch (MalformedURLException e) {
			Log.e(LOG_TAG,"Erro ao fazer o download da imagem.", e);
		}
		
		return result;
	}

	/**
	 * Obtem o path correspondente a cidade que se deseja consultar o tempo
	 * 
	 * @param city
	 *            String contendo o nome da cidade
	 * @return O path correspondente da cidade. Ou nulo caso a cidade não seja
	 *         encontrada.
	 */
	private static String getCityPathJsonData(String city) {

		Log.d(LOG_TAG, "Buscar cidade :::: " + city);
		String path = null;
		try {
			// Fetches the full city list on every call. The match on "nome" is exact and
			// case-sensitive. Returns null when no city matches or the JSON cannot be read.
			String url = UtilNetworking.constructRequestUrl(UtilsConfig.getConfigURL("weather-cities"), null);
			JSONObject locationCities = new JSONObject(
					UtilNetworking.getJsonDataAsStringViaHttpGet(url));
			JSONArray cities = locationCities.getJSONArray("cidades");
			Log.d(LOG_TAG, "Number of cities: " + cities.length());
			for (int i = 0; i < cities.length(); i++) {
				JSONObject obj = cities.getJSONObject(i);
				String foundCity = obj.getString("nome");
				if (foundCity.equals(city)) {
					path = obj.getString("path");
					Log.d(LOG_TAG, "Cidade encontrada!!!!");
					Log.d(LOG_TAG, "Path :::: " + path);
					return path;
				}
			}
		} catch (JSONException e) {
			Log.e(LOG_TAG, "Error getting supported weather cities JsonData.", e);
		}
		return null;
	}

	/**
	 * Verifica se a string compartilhada contem uma temperatura valida
	 * 
	 * @param temperature
	 *            String sendo analisada
	 * @return boolean indicando se a string possui uma temperatura valida
	 */
	private static boolean validateTemperature(String temperature) {

		// Accepts values such as "28°C" or "-5ºF", with either degree-like sign. Three-digit
		// values such as "100°F" are rejected.
		return Pattern.matches("^[+|-]*[0-9]{1,2}[\u00ba|\u00b0][C|F]$", temperature);
	}

	/**
	 * Verifica se a data contida no item de previsao corresponde ao dia do mes
	 * que se deseja analisar. O numero representa a quantidade de dias que se
	 * afasta da data do telefone. Assim 0 indica hoje (o dia atual), 1 amanha,
	 * etc. O mes tambem e comparado.
	 * 
	 * @param item
	 *            Item de previsao do tempo
	 * @param numberOfDaysAhead
	 *            Quantidade de dias apos a data atual
	 * @return true se o dia e o mes do item coincidem com a data verificada
	 */
	private static boolean validateDay(ForecastItem item, int numberOfDaysAhead) {

		boolean isValid = false;

		// Pega a data atual e a incrementa com o numero de dias adiantado
		// desejado pelo usuário. Ex: numberOfDaysAhead = 1 => representa data
		// atual de amanha
		Calendar checkDay = Calendar.getInstance();
		// Calendar rolls the month and year over, so Jan 31 plus 1 day gives Feb 1.
		checkDay.add(Calendar.DAY_OF_MONTH, numberOfDaysAhead);

		// Verifica se data dos dados de tempo coincide com a data real
		// compensada
		if (item.getDay() == checkDay.get(Calendar.DAY_OF_MONTH) && item.getMonth() == (checkDay.get(Calendar.MONTH) + 1)) {
			isValid = true;
		}
		return isValid;
	}

	/**
	 * Keys are "today", "day1", "day2" and "day3". Items outside 0 to 3 days ahead are dropped,
	 * and a later item for the same day overwrites an earlier one. On a JSON error, entries added
	 * before the failure are kept.
	 */
	static HashMap<String, ForecastItem> getWeatherForecast(String city) {
		// Mapa de previsoes do tempo
		HashMap<String, ForecastItem> mForecastData = new HashMap<String, ForecastItem>();
		// Realiza a busca de temperatura
		final String path = getCityPathJsonData(city);
		if (path == null) {
			return mForecastData;
		}

		try {
			Map<String, String> weatherParameters = new HashMap<String, String>();
			weatherParameters.put("cidade", path);

			String url = UtilNetworking.constructRequestUrl(UtilsConfig.getConfigURL("weather-forecast"), weatherParameters);

			JSONObject jsonArrayWeatherForecastData = new JSONObject(
					UtilNetworking.getJsonDataAsStringViaHttpGet(url));

            JSONObject prev = jsonArrayWeatherForecastData.getJSONObject("previsao-tempo");
            JSONArray daysForecast = prev.getJSONArray("dias");

			if (daysForecast != null) {
				Log.d(LOG_TAG, "Number of days forecast found: " + daysForecast.length());
				for (int i = 0; i < daysForecast.length(); i++) {
					JSONObject obj = daysForecast.getJSONObject(i);

					String forecastDate = obj.getString("data");
					String forecastMaxTemp = obj.getString("max-temp");
					String forecastMinTemp = obj.getString("min-temp");
					String forecastIconName = obj.getString("imagem");
					// Android resource names cannot contain '-', so "a-b" becomes "a_b".
					forecastIconName = forecastIconName.replace('-', '_');

					try {
                        String[] dateFor = forecastDate.split("/");
                        // Expects "dd/MM": "05/03" gives day 5, month 3. Other shapes are skipped
                        // without logging.
                        if (dateFor.length == 2) {
						    try {
						    	int forecastDay = Integer.parseInt(dateFor[0]);
						    	int forecastMonth = Integer.parseInt(dateFor[1]);

						    	// Validar de dados
						    	boolean isTemperatureValid = validateTemperature(forecastMaxTemp)
						    			&& validateTemperature(forecastMinTemp);

						    	// An item is dropped entirely if either temperature fails the
						    	// format check.
						    	if (isTemperatureValid) {
						    		ForecastItem forecastInfo = new ForecastItem();
						    		forecastInfo.setDay(forecastDay);
						    		forecastInfo.setMonth(forecastMonth);
						    		forecastInfo.setMaxTemperature(forecastMaxTemp);
						    		forecastInfo.setMinTemperature(forecastMinTemp);
						    		forecastInfo.setIcon(forecastIconName);

						    		// Validar a data
						    		if (validateDay(forecastInfo, 0)) {
						    			mForecastData.put("today", forecastInfo);
						    		} else if (validateDay(forecastInfo, 1)) {
						    			mForecastData.put("day1", forecastInfo);
						    		} else if (validateDay(forecastInfo, 2)) {
						    			mForecastData.put("day2", forecastInfo);
						    		} else if (validateDay(forecastInfo, 3)) {
						    			mForecastData.put("day3", forecastInfo);
						    		}
						    	}

						    } catch (NumberFormatException e) {
						    	Log.e(LOG_TAG, "Error getting parsing date forecast.", e);
						    }
                        }
					} catch (NullPointerException e) {
						Log.e(LOG_TAG, "Error getting forecast Date.", e);
					}
				}
			}// daysForecast != null
		} catch (JSONException e) {
			Log.e(LOG_TAG, "Error getting supported weather cities JsonData.", e);
		}
		return mForecastData;
	}
}
