/*
 * Builds an IllegalArgumentException message from the list size: exactly one name gets singular
 * wording, and any other count, zero included, gets the plural list.
 */
package app.serialization

class MissingFieldException(serialName: String, fields: ArrayList<String>) :

    IllegalArgumentException(
        if (fields.size == 1) {
            "Field '${fields[0]}' is required for type with serial name '$serialName', but it was missing"
        } else {
            "Fields $fields are required for type with serial name '$serialName', but they were missing"
        },
        null
    )
