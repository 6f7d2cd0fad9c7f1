package br.com.obnelia.tools.parser.validation;

import android.util.Log;

import br.com.obnelia.tools.parser.exception.UOLValidationException;
import br.com.obnelia.tools.schemaapplier.UOLSchemaApplier;
import br.com.obnelia.tools.schemaapplier.model.bean.SchemaApplierResponseBean;
import br.com.obnelia.tools.schemaapplier.util.UtilSchema;

import com.fasterxml.jackson.databind.JsonNode;
import com.github.fge.jackson.JsonLoader;
import com.github.fge.jsonschema.core.exceptions.ProcessingException;
import com.github.fge.jsonschema.core.report.ProcessingReport;
import com.github.fge.jsonschema.main.JsonSchema;
import com.github.fge.jsonschema.main.JsonSchemaFactory;

import java.io.IOException;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.ContextFactory;

/**
 * The Class UOLValidation.
 * <p>
 * Process a JSON to validate against a JSON Schema.
 */
public final class UOLValidation {

	/** Log tag */
	private static final String LOG_TAG = UOLValidation.class.getSimpleName();

	/**
	 * Sets to Interpret mode compiling java scripts.
	 */
	static {
		// Runs once, when the class is loaded. Optimization level -1 makes Rhino interpret scripts
		// instead of compiling them to JVM bytecode, which Android cannot load at runtime. The
		// setting applies to every Context the global factory creates, on any thread.
		ContextFactory.initGlobal(new ContextFactory() {
			@Override
			protected Context makeContext() {
				Context context = super.makeContext();
				context.setOptimizationLevel(-1);
				return context;
			}
		});
	}

	/**
	 * Instantiates a new uOL validation.
	 */
	private UOLValidation() {

	}

	/**
	 * Validates a JSON with a schema.
	 *
	 * @param json the JSON string to be validated.
	 * @param schema the schema JSON used for validation.
	 * @return <code>true</code> if the JSON is valid against the schema, <code>false</code> otherwise.
	 * @throws UOLValidationException the UOL validation exception in case of error.
	 */
	public static boolean validateJsonWithSchema(String json, String schema) throws UOLValidationException {
		// A null field means the whole document is validated, not a sub node.
		return validateJsonWithSchema(null, json, schema);
	}

	/**
	 * Validates a sub JSON inside a JSON with a schema.
	 *
	 * @param jsonField the JSON field.
	 * @param json the JSON string to be validated.
	 * @param schema the schema JSON used for validation.
	 * @return  <code>true</code> if the JSON is valid against the schema, <code>false</code> otherwise.
	 * @throws UOLValidationException the UOL validation exception in case of error.
	 */
	public static boolean validateJsonWithSchema(String jsonField, String json, String schema)
			throws UOLValidationException {
		JsonNode jsonSchema = null;

		// A null schema is not an error. Parsing is skipped and the overload chain ends in false.
		if (schema != null) {
			try {
				jsonSchema = JsonLoader.fromString(schema);
			} catch (IOException e) {
				// The message embeds the full schema text.
				throw new UOLValidationException("Error loading schema json: " + schema, e);

			}
		}

		return validateJsonWithSchema(jsonField, json, jsonSchema);
	}

	/**
	 * Validates a JSON with a schema.
	 *
	 * @param jsonField the JSON field.
	 * @param json the JSON string to be validated.
	 * @param schema the schema JSON used for validation.
	 * @return <code>true</code> if the JSON is valid against the schema, <code>false</code> otherwise.
	 * @throws UOLValidationException the UOL validation exception in case of error.
	 */
	private static boolean validateJsonWithSchema(String jsonField, String json, JsonNode schema)
			throws UOLValidationException {
		JsonNode jsonNode = null;

		// A null json likewise yields false instead of an exception.
		if (json != null) {
			try {
				jsonNode = JsonLoader.fromString(json);
			} catch (IOException e) {
				throw new UOLValidationException("Error loading json: " + json, e);
			}
		}

		return validateJsonWithSchema(jsonField, jsonNode, schema);
	}

	/**
	 * Validates a sub JSON inside a JSON with a schema.
	 *
	 * @param jsonField the JSON field.
	 * @param json the JSON	 to be validated.
	 * @param schema the schema JSON used for validation.
	 * @return <code>true</code> if the JSON is valid against the schema, <code>false</code> otherwise.
	 * @throws UOLValidationException the UOL validation exception in case of error.
	 */
	private static boolean validateJsonWithSchema(String jsonField, JsonNode json, JsonNode schema)
			throws UOLValidationException {
		ProcessingReport report = null;

		// Null input, or a field missing from the document, returns false without throwing. Only
		// processing failures throw here.
		if ((json != null) && (schema != null)) {
			try {
				JsonNode jsonNodeToValidate = getJsonToValidate(jsonField, json);

				if (jsonNodeToValidate != null) {
					// A new factory and schema are built on every call; nothing is cached between
					// calls.
					JsonSchemaFactory factory = UtilSchema.createJsonSchemaFactory();
					JsonSchema jsonSchema = factory.getJsonSchema(schema);
					report = jsonSchema.validate(jsonNodeToValidate);
					Log.d(LOG_TAG, "Json valid: " + report.isSuccess() + "\n" + report);
				}
			} catch (ProcessingException e) {
				throw new UOLValidationException("Error validating json: " + json, e);
			}
		}

		// false covers both "validated and invalid" and "not validated at all", so callers cannot
		// tell these apart.
		return ((report != null) && report.isSuccess());
	}

	/**
	 * Extracts the specific JSON to be validated from the original JSON.
	 *
	 * @param jsonField the JSON field.
	 * @param jsonNode the full original JSON.
	 * @return the node with the sub JSON.
	 */
	private static JsonNode getJsonToValidate(String jsonField, JsonNode jsonNode) {
		JsonNode jsonNodeToValidate = jsonNode;

		// A null, empty or whitespace field selects the whole node. Jackson's get returns null for
		// an absent key, which makes the caller return false.
		if (!StringUtils.isBlank(jsonField)) {
			jsonNodeToValidate = jsonNode.get(jsonField);
		}

		return jsonNodeToValidate;
	}

	/**
	 * Validates a JSON against a schema asset file.
	 *
	 * @param jsonNode the JSON to be validated.
	 * @param applier the path for the applier.
	 * @return the response bean with the result.
	 * @throws UOLValidationException the UOL validation exception in case of error.
	 */
	public static SchemaApplierResponseBean validateJson(JsonNode jsonNode, String applier) throws UOLValidationException {
		// Passes no replacement map.
		return validateJson(jsonNode, applier, null);
	}

	/**
	 * Validates a JSON against a schema asset file.
	 *
	 * @param json the JSON to be validated.
	 * @param applier the path for the applier.
	 * @return the response bean with the result.
	 * @throws UOLValidationException the UOL validation exception in case of error.
	 */
	public static SchemaApplierResponseBean validateJson(String json, String applier) throws UOLValidationException {
		return validateJson(json, applier, null);
	}

	/**
	 * Validates a JSON against a schema asset file.
	 *
	 * @param jsonNode the JSON to be validated.
	 * @param applier the path for the applier.
	 * @param jsonSchemaReplace the JSON schema replacement map.
	 * @return the response bean with the result.
	 * @throws UOLValidationException the UOL validation exception in case of error.
	 */
	public static SchemaApplierResponseBean validateJson(JsonNode jsonNode, String applier,
			Map<String, String> jsonSchemaReplace) throws UOLValidationException {
		SchemaApplierResponseBean response = null;

		// Returns null, not a bean with isValid false, when either argument is null.
		if ((jsonNode != null) && (applier != null)) {
			response = UOLSchemaApplier.validateJsonWithApplierSchemaFile(applier, jsonNode, jsonSchemaReplace);

			// The response is dereferenced directly, so the applier call must return a non-null
			// bean.
			if (!response.isValid()) {
				Log.w(LOG_TAG, "Json invalid: " + jsonNode);
			}
		}

		return response;
	}

	/**
	 * Validates a JSON against a schema asset file.
	 *
	 * @param json the JSON to be validated.
	 * @param applier the path for the applier.
	 * @param jsonSchemaReplace the JSON schema replacement map.
	 * @return the response bean with the result.
	 * @throws UOLValidationException the UOL validation exception in case of error.
	 */
	public static SchemaApplierResponseBean validateJson(String json, String applier,
			Map<String, String> jsonSchemaReplace) throws UOLValidationException {
		SchemaApplierResponseBean response = null;

		if ((json != null) && (applier != null)) {
			response = UOLSchemaApplier.validateJsonWithApplierSchemaFile(applier, json, jsonSchemaReplace);

			if (!response.isValid()) {
				Log.w(LOG_TAG, "Json invalid: " + json);
			}
		}

		return response;
	}
}
