/*
 * Gathers unrelated static helpers in the companion object: AppAuth request parsing from JSON with
 * argument checks and a random state value, integer progression bounds, UTF-8 checks for cut-off
 * sequences, reflective enum and marker tests, Material shape elevation updates and rendering of
 * names and types. Each SyntheticContributor hook of the class adds nothing. The one-argument
 * constructor writes the companion's appReviewFunc, which all instances share and
 * showAppReviewFunc reads, so no review shows until it is set. Within the file, partialUtf8State
 * passes cut-off sequences to incompleteStateAt, parseAuthRequest reads optional fields through
 * three private JSON getters, and refreshParentElevation feeds applyParentElevation.
 */
package settings.parse

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.text.TextUtils
import android.util.Base64
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedDispatcherOwner
import androidx.core.view.ViewCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.appcompat.content.res.AppCompatResources
import builders.Collector
import builtins.BuiltinNames
import dates.DateFormats
import descriptors.ClassDescriptor
import descriptors.ConstructorDescriptor
import enums.EnumEntryList
import ids.ClassIds
import javaclass.LazyClassDescriptor
import json.JsonParser
import kotlinx.coroutines.CoroutineScope
import markers.Marker
import markers.MarkerInterface
import names.Name
import net.openid.appauth.AuthorizationManagementRequest
import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.AuthorizationServiceConfiguration
import net.openid.appauth.EndSessionRequest
import rendering.KeywordSet
import resolution.Descriptors
import resolve.SyntheticContext
import review.AppReviewFunc
import com.google.android.material.shape.CornerTreatment
import com.google.android.material.shape.ShapePath as CornerPath
import com.google.android.material.shape.CutCornerTreatment as CutCorners
import com.google.android.material.shape.RoundedCornerTreatment as RoundedCorners
import com.google.android.material.shape.MaterialShapeDrawable as ShapedBackgroundDrawable
import synthetic.SyntheticContributor
import types.CallableRef
import util.AddressUtils
import androidx.work.impl.model.WorkSpec as WorkRecord
import androidx.work.impl.model.WorkSpec.IdAndState as WorkSpecSnapshot
import java.lang.reflect.ParameterizedType
import java.net.InetAddress
import java.net.UnknownHostException
import java.security.SecureRandom
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.crypto.spec.SecretKeySpec
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.intercepted
import org.json.JSONException
import org.json.JSONObject

open class CommonUtils : SyntheticContributor {

    constructor()

    /**
     * Stores the callback in the companion rather than in the instance, so the latest instance
     * built this way replaces it for every caller of showAppReviewFunc.
     */
    constructor(appReviewFunc: AppReviewFunc) {
        Companion.appReviewFunc = appReviewFunc
    }

    /**
     * Every hook below contributes nothing: the name queries return a new empty list on each call
     * and the generators leave result untouched.
     */
    override fun getMethodNames(context: SyntheticContext, thisDescriptor: ClassDescriptor): ArrayList<Name> =
        ArrayList()

    override fun generateStaticFunctions(
        context: SyntheticContext,
        thisDescriptor: LazyClassDescriptor,
        name: Name,
        result: ArrayList<*>
    ) {
    }

    override fun generateMethods(
        context: SyntheticContext,
        thisDescriptor: ClassDescriptor,
        name: Name,
        result: ArrayList<*>
    ) {
    }

    override fun generateNestedClass(
        context: SyntheticContext,
        thisDescriptor: ClassDescriptor,
        name: Name,
        result: Collector<*>
    ) {
    }

    override fun getStaticFunctionNames(context: SyntheticContext, thisDescriptor: LazyClassDescriptor): ArrayList<Name> =
        ArrayList()

    override fun getNestedClassNames(context: SyntheticContext, thisDescriptor: ClassDescriptor): ArrayList<Name> =
        ArrayList()

    override fun generateConstructors(context: SyntheticContext, thisDescriptor: ClassDescriptor, result: ArrayList<*>) {
    }

    // Overridden by the corner shapes; the base has no path of its own.
    open fun buildCornerPath(path: CornerPath, angle: Float, radius: Float) {
        throw NullPointerException()
    }

    companion object {
        @JvmField
        var jsonParser: JsonParser? = null

        @JvmField
        var instance: CommonUtils? = null

        /**
         * Set by the one-argument constructor; while it stays null, showAppReviewFunc does
         * nothing.
         */
        @JvmField
        var appReviewFunc: AppReviewFunc? = null

        /**
         * Maps the type code to a Material corner treatment: 1 gives cut corners, and any other
         * value, including 0 or a negative one, gives rounded corners.
         */
        fun createForType(type: Int): CornerTreatment = when (type) {
            1 -> CutCorners()
            else -> RoundedCorners()
        }

        // Last value of the progression from value to bound with the given step.
        fun alignStep(value: Int, bound: Int, step: Int): Int {
            // A zero step throws. When value is already at bound or past it in the step's
            // direction, bound comes back unchanged.
            return when {
                step > 0 -> {
                    if (value < bound)
                        // Subtracts how far bound sits past the last reachable term, working with
                        // mod so negative inputs stay in range. Example: value 3, bound 10, step 4
                        // gives 10 - ((2 - 3) mod 4) = 10 - 3 = 7, the last term of 3, 7.
                        bound - (bound.mod(step) - value.mod(step)).mod(step)
                    else bound
                }
                step < 0 -> {
                    if (value > bound)
                        // Mirror case for a falling progression, with -step as the modulus.
                        // Example: value 10, bound 3, step -4 gives 3 + ((2 - 3) mod 4) = 3 + 3 =
                        // 6, the last term of 10, 6.
                        bound + (value.mod(-step) - bound.mod(-step)).mod(-step)
                    else bound
                }
                else -> throw IllegalArgumentException("Step is zero.")
            }
        }

        @Throws(JSONException::class)
        fun parseAuthRequest(content: String, type: String?): AuthorizationManagementRequest {
            // Malformed content throws JSONException here, before type is looked at.
            val jsonObject = JSONObject(content)
            // type picks the schema; a null or unknown type reaches the IllegalArgumentException
            // at the end.
            if ("authorization" == type) {
                return AuthorizationRequest.jsonDeserialize(jsonObject)
            } else if ("end_session" == type) {
                // configuration is required, so its absence throws JSONException; the id token
                // hint, redirect URI, state and UI locales are passed as null when their keys are
                // missing.
                val builder: EndSessionRequest.Builder = EndSessionRequest.Builder(
                    AuthorizationServiceConfiguration.fromJson(jsonObject.getJSONObject("configuration"))
                ).setIdTokenHint(
                    getStringIfDefined(
                        jsonObject,
                        "id_token_hint"
                    )
                ).setPostLogoutRedirectUri(
                    getUriIfDefined(
                        jsonObject,
                        "post_logout_redirect_uri"
                    )
                ).setState(
                    getStringIfDefined(
                        jsonObject,
                        "state"
                    )
                ).setUiLocales(
                    getStringIfDefined(
                        jsonObject,
                        "ui_locales"
                    )
                )
                // A missing additionalParameters object gives an empty map rather than an error.
                return builder.setAdditionalParameters(
                    getStringMap(jsonObject, "additionalParameters")
                ).build()
            } else {
                throw IllegalArgumentException("No AuthorizationManagementRequest found matching to this json schema")
            }
        }

        // The string under name, or null when the object has no such key.
        @Throws(JSONException::class)
        private fun getStringIfDefined(json: JSONObject, name: String): String? =
            if (json.has(name)) json.getString(name) else null

        // The URI under name, or null when the object has no such key.
        @Throws(JSONException::class)
        private fun getUriIfDefined(json: JSONObject, name: String): Uri? =
            getStringIfDefined(json, name)?.let { Uri.parse(it) }

        // The string-to-string map under name; empty when the object has no such key.
        @Throws(JSONException::class)
        private fun getStringMap(json: JSONObject, name: String): Map<String, String> {
            // LinkedHashMap keeps the keys in the order keys() returned them.
            val map = LinkedHashMap<String, String>()
            // optJSONObject also yields null when the key exists but its value is not an object,
            // so that case returns the empty map too.
            val mapJson = json.optJSONObject(name) ?: return map
            for (key in mapJson.keys()) {
                map[key] = mapJson.getString(key)
            }
            return map
        }

        /**
         * Draws 16 bytes from a new SecureRandom on each call and Base64-encodes them with the
         * flags passed, so each call gives an independent value.
         */
        fun generateState(): String {
            return Base64.encodeToString(
                ByteArray(16).also { SecureRandom().nextBytes(it) },
                11
            )
        }

        /**
         * Throws IllegalArgumentException carrying errorMessage when expression is false;
         * joinScopes uses it to reject bad scopes.
         */
        fun checkArgument(expression: Boolean, errorMessage: String?) {
            if (!expression) {
                throw IllegalArgumentException(errorMessage)
            }
        }

        /**
         * Only null fails; errorMessage may itself be null.
         */
        fun checkNotNull(target: Any?, errorMessage: String?) {
            if (target == null) {
                throw NullPointerException(errorMessage)
            }
        }

        fun checkNotEmpty(target: String?, errorMessage: String?) {
            // null throws NullPointerException and an empty string throws
            // IllegalArgumentException, both with the same message.
            if (target == null) {
                throw NullPointerException(errorMessage)
            }
            if (TextUtils.isEmpty(target)) {
                throw IllegalArgumentException(errorMessage)
            }
        }

        /**
         * A null target passes; only a present but empty string fails, as in checkNotEmpty.
         */
        fun checkNotEmptyIfPresent(target: String?, errorMessage: String?) {
            if (target != null) {
                checkNotEmpty(target, errorMessage)
            }
        }

        fun joinScopes(scopeSet: Iterable<String?>?): String? {
            // A null set gives null, and a set with no elements also gives null after the loop.
            if (scopeSet == null) {
                return null
            } else {
                // LinkedHashSet drops repeated scopes but keeps first-seen order, so openid,
                // email, openid joins to openid email.
                val scopeList: LinkedHashSet<String> = LinkedHashSet()
                for (scope in scopeSet) {
                    // A null or empty element aborts the whole join with IllegalArgumentException,
                    // so the cast to String below cannot see null.
                    checkArgument(
                        !TextUtils.isEmpty(scope),
                        "individual scopes cannot be null or empty"
                    )
                    scopeList.add(scope as String)
                }
                return if (scopeList.isEmpty()) null else TextUtils.join(" ", scopeList)
            }
        }

        fun parseDate(date: String): Date? {
            // Drops the colon before the last two digits, so an offset "+05:30" becomes "+0530".
            // A parse failure throws ParseException.
            return (DateFormats.dateFormat.value as SimpleDateFormat).parse(date.replace(Regex(":(\\d\\d)$"), "$1"))
        }

        fun getViewModelScope(vm: ViewModel): CoroutineScope {
            // The scope is created once per ViewModel and then reused (viewModelScope keeps
            // whichever scope was stored first). SupervisorJob stops one failed child from
            // cancelling the others.
            return vm.viewModelScope
        }

        private const val JOB_KEY = "androidx.lifecycle.ViewModelCoroutineScope.JOB_KEY"

        // State of an unfinished multi-byte sequence from its first two bytes, or -1 if malformed.
        fun incompleteState(first: Int, second: Int): Int {
            // Accepts only a lead byte at or below -12 followed by a continuation byte (at most
            // -65); the state packs both into one int by xor with the second shifted left 8 bits.
            if (first <= -12 && second <= -65) {
                return first xor (second shl 8)
            }
            return -1
        }

        // State of the unfinished UTF-8 sequence that starts at index - 1 and runs to limit.
        fun incompleteStateAt(bytes: ByteArray, index: Int, limit: Int): Int {
            val first = bytes[index - 1].toInt()
            // limit - index counts the bytes after the lead; partialUtf8State passes 0 or 1 for
            // three-byte leads and 0 to 2 for four-byte leads, and any other count throws
            // AssertionError.
            return when (limit - index) {
                // Lead alone: the lead itself is the state unless it is above -12.
                0 -> if (first > -12) -1 else first
                1 -> incompleteState(first, bytes[index].toInt())
                2 -> {
                    val second = bytes[index].toInt()
                    val third = bytes[index + 1].toInt()
                    // Three bytes pack by xor as lead, second shifted by 8 and third shifted by
                    // 16; any byte out of range gives -1.
                    if (first <= -12 && second <= -65 && third <= -65) {
                        (third shl 16) xor ((second shl 8) xor first)
                    } else {
                        -1
                    }
                }
                else -> throw AssertionError()
            }
        }

        // Checks UTF-8 bytes: 0 if complete and valid, -1 if malformed, else the state of the cut-off sequence.
        fun partialUtf8State(bytes: ByteArray, index: Int, limit: Int): Int {
            var i = index
            // Skips the leading run of non-negative (ASCII) bytes without decoding; if that run
            // reaches limit the range is complete and 0 comes back.
            while (i < limit && bytes[i] >= 0) {
                i++
            }
            if (i >= limit) {
                return 0
            }
            // Each pass handles one sequence; passing its checks moves i past the sequence and
            // continues, while any failed check falls through to return -1.
            while (i < limit) {
                val next = i + 1
                val first = bytes[i].toInt()
                if (first < 0) {
                    // Leads below -32 start two-byte sequences.
                    if (first < -32) {
                        // A two-byte lead that is the last byte before limit is returned itself as
                        // the cut-off state.
                        if (next >= limit) {
                            return first
                        }
                        // Leads below -62, such as -63, fail this test and end at -1.
                        if (first >= -62) {
                            i += 2
                            if (bytes[next] <= -65) {
                                continue
                            }
                        }
                    } else if (first < -16) {
                        // A three-byte lead with fewer than two bytes after it before limit is cut
                        // off, so its state comes from incompleteStateAt.
                        if (next >= limit - 1) {
                            return incompleteStateAt(bytes, next, limit)
                        }
                        val third = i + 2
                        val second = bytes[next].toInt()
                        // Besides needing a continuation byte, lead -32 needs a second byte of at
                        // least -96 and lead -19 one below -96, which rule out overlong forms and
                        // surrogate code points.
                        if (second <= -65 && (first != -32 || second >= -96) && (first != -19 || second < -96)) {
                            i += 3
                            if (bytes[third] <= -65) {
                                continue
                            }
                        }
                    } else {
                        // A four-byte lead with fewer than three bytes after it is cut off and
                        // handed to incompleteStateAt.
                        if (next >= limit - 2) {
                            return incompleteStateAt(bytes, next, limit)
                        }
                        val third = i + 2
                        var second = bytes[next].toInt()
                        if (second <= -65) {
                            second += 112
                            // One range test on lead and second byte together: the shifted sum
                            // must lie in 0 until 2^30. Lead -16 then needs a second byte of at
                            // least -112, lead -12 one below -112, and leads above -12 always
                            // fail.
                            if ((second + (first shl 28)) shr 30 == 0) {
                                val fourth = i + 3
                                if (bytes[third] <= -65) {
                                    i += 4
                                    if (bytes[fourth] <= -65) {
                                        continue
                                    }
                                }
                            }
                        }
                    }
                    // Reached by any failed check above, even after i was already advanced.
                    return -1
                }
                // Non-negative bytes between multi-byte sequences advance one at a time.
                i = next
            }
            return 0
        }

        /**
         * Uses intercepted() from the coroutine intrinsics, so resuming the result goes through
         * the context's interceptor, such as a dispatcher, when the continuation supports
         * interception.
         */
        fun <T> interceptedContinuation(continuation: Continuation<T>): Continuation<T> =
            continuation.intercepted()

        // True if enumType is an enum whose first generic interface is parameterized with valueType.
        fun isEnumOf(valueType: Class<*>, enumType: Class<*>): Boolean {
            // A class that is not an enum fails at once, whatever interfaces it declares.
            if (enumType.isEnum) {
                // Interfaces that are not a ParameterizedType are skipped, and any of them whose
                // first argument is exactly valueType counts.
                for (type in enumType.genericInterfaces) {
                    if ((type as? ParameterizedType)?.actualTypeArguments?.get(0) === valueType) {
                        return true
                    }
                }
            }
            return false
        }

        fun permitsRequestBody(method: String): Boolean {
            // The comparison is exact and case-sensitive, so get or head in lower case counts as
            // allowing a body.
            return method != "GET" && method != "HEAD"
        }

        fun implementsMarker(targetClass: Class<*>): Boolean {
            // Class.interfaces lists only interfaces the class declares directly, so the marker
            // reached through a superclass or a superinterface does not count.
            val styles = targetClass.interfaces
            for (style in styles) {
                if (style == MarkerInterface::class.java) {
                    return true
                }
            }
            return false
        }

        fun hasMarkerAnnotation(targetClass: Class<*>): Boolean {
            // getAnnotations also returns annotations from superclasses whose type is marked
            // @Inherited, along with those declared on the class.
            val annotations = targetClass.annotations
            for (annotation in annotations) {
                if (annotation.annotationClass.java == Marker::class.java) {
                    return true
                }
            }
            return false
        }

        fun <T : Enum<T>> enumEntryList(entries: Array<T>): EnumEntryList<T> =
            EnumEntryList<T>(entries)

        fun <T : Comparable<T>?> compareNullable(a: T?, b: T?): Int {
            return when {
                // Identity comes first, so two nulls or the same object give 0; otherwise a null
                // sorts before any value, and only two non-null values reach compareTo.
                a === b -> 0
                a == null -> -1
                b == null -> 1
                else -> a.compareTo(b)
            }
        }

        /**
         * Matching is exact: true and TRUE are recognized but True gives null, as does any
         * unlisted text; an empty string counts as false.
         */
        fun parseBoolean(s: String?): Boolean? = when (s) {
            "1", "on", "true", "TRUE", "enable", "enabled" -> true
            "0", "off", "false", "FALSE", "disable", "disabled", "" -> false
            else -> null
        }

        /**
         * Copies only the id and state of the work record into the lighter snapshot type.
         */
        fun toSnapshot(spec: WorkRecord): WorkSpecSnapshot =
            WorkSpecSnapshot(spec.id, spec.state)

        fun formatMacAddress(macAddress: String): String {
            return ArrayList<Any>(6).apply {
                // Colons are removed first, so aa:bb:cc:dd:ee:ff and aabbccddeeff both give
                // AA:BB:CC:DD:EE:FF.
                val lastMac = macAddress.replace(":", "").lowercase(Locale.ROOT).replace(":", "")
                // Takes six two-character pairs from the first twelve characters; extra characters
                // are ignored, and fewer than twelve make substring throw
                // StringIndexOutOfBoundsException.
                for (i in 0..5) {
                    add(lastMac.substring(i * 2, i * 2 + 2) as Any)
                }
            }.joinToString(":").uppercase(Locale.ROOT)
        }

        fun hexToBytes(hex: String): ByteArray? {
            val length: Int = hex.length
            // An odd length gives null before any parsing, and an empty string gives an empty
            // array.
            if (length % 2 != 0) return null

            val list: MutableList<Any?> = ArrayList((length + 1) / 2)
            var i = 0
            // Splits into two-character chunks; with the length checked as even above, no chunk is
            // shorter.
            while (i in 0 until length) {
                val element: CharSequence = hex.subSequence(
                    i,
                    if (i + 2 in 0..length) (i + 2) else length
                )
                list.add(element)
                i += 2
            }
            val result: MutableList<Byte> = ArrayList(list.size)
            val it = list.iterator()
            while (it.hasNext()) {
                // Each pair is read in base 16 and narrowed to a byte, so 0aff gives 10 and then
                // 255, which narrows to -1; a pair that is not hex throws NumberFormatException.
                result += it.next().toString().toInt(16).toByte()
            }
            return result.toByteArray()
        }

        @Throws(UnknownHostException::class)
        fun resolveAddress(host: String?): InetAddress? {
            // A null or empty host returns null without a lookup; any other name goes to
            // InetAddress.getByName, which may query DNS and throws UnknownHostException when the
            // name cannot be resolved.
            return if (host != null && host.isNotEmpty() && host.length > 0) {
                InetAddress.getByName(host)
            } else null
        }

        // Uses the first 16 bytes as an AES key, padding with zeros.
        fun aesKeyOf(bytes: ByteArray): SecretKeySpec {
            // Input longer than 16 bytes is cut to its first 16, and the key is built in a new
            // array, so later changes to the caller's array do not reach it.
            val key = ByteArray(16)
            for (i in 0 until 16) {
                key[i] = if (i < bytes.size) bytes[i] else 0
            }
            return SecretKeySpec(key, "AES")
        }

        fun distance(x1: Float, y1: Float, x2: Float, y2: Float): Float {
            // Math.hypot avoids overflow in the squared terms; points (0, 0) and (3, 4) give 5.
            return Math.hypot((x2 - x1).toDouble(), (y2 - y1).toDouble()).toFloat()
        }

        fun loadDrawable(resId: Int, context: Context?): Drawable {
            // Either assertion throws NullPointerException: a null context, or a resource that
            // yields no drawable.
            return AppCompatResources.getDrawable(context!!, resId)!!
        }

        fun registerHistoryDispatcherToView(view: View, owner: OnBackPressedDispatcherOwner?) {
            // view tag key of the back-pressed dispatcher owner
            view.setTag(2131297428, owner)
        }

        fun registerLifecycleOwner(view: View, lifecycleOwner: LifecycleOwner?) {
            // view tag key of the lifecycle owner
            view.setTag(2131297427, lifecycleOwner)
        }

        fun setElevation(group: ViewGroup, elevation: Float) {
            val background = group.background
            // Only a MaterialShapeDrawable background is updated; any other background, or none,
            // leaves the view unchanged.
            if (background is ShapedBackgroundDrawable) {
                background.setElevation(elevation)
            }
        }

        // Sums the elevations of all parent views and passes it to the drawable when its overlay is on.
        fun applyParentElevation(view: View, drawable: ShapedBackgroundDrawable) {
            if (drawable.isElevationOverlayEnabled) {
                var parent = view.parent
                var elevation = 0.0f
                // The walk stops at the first parent that is not a View, such as the view root, so
                // only View ancestors add elevation.
                while (parent is View) {
                    elevation += ViewCompat.getElevation(parent)
                    parent = parent.parent
                }
                // Only a changed sum triggers an elevation update, which avoids redundant updates.
                if (drawable.parentAbsoluteElevation != elevation) {
                    drawable.parentAbsoluteElevation = elevation
                }
            }
        }

        fun refreshParentElevation(group: ViewGroup) {
            val background = group.background
            if (background is ShapedBackgroundDrawable) {
                // The walk starts at the group's parent, so the group's own elevation is not part
                // of the sum.
                applyParentElevation(group, background)
            }
        }

        fun foldFlexibleRendering(
            lowerRendered: String,
            lowerPrefix: String,
            upperRendered: String,
            upperPrefix: String,
            foldedPrefix: String
        ): String? {
            // If either prefix is missing, null comes back.
            if (!lowerRendered.startsWith(lowerPrefix) || !upperRendered.startsWith(upperPrefix)) return null
            val lowerBody = lowerRendered.substring(lowerPrefix.length)
            val upperBody = upperRendered.substring(upperPrefix.length)
            // Example: lower kotlin.String and upper kotlin.String?, both with prefix kotlin. and
            // folded prefix k., give bodies String and String?; these differ but match as
            // nullable, so the result is k.String!.
            val result = foldedPrefix + lowerBody
            return when {
                lowerBody == upperBody -> result
                isNullableEquivalent(lowerBody, upperBody) -> "$result!"
                else -> null
            }
        }

        fun isNullableEquivalent(lower: String, upper: String): Boolean {
            // Removing every ? from upper before comparing covers String against String?, and also
            // List<T> against List<T?>?.
            if (lower == upper.replace("?", "")) return true
            if (upper.endsWith("?") && lower + "?" == upper) return true
            // Covers a parenthesized form: lower (A) -> B against upper ((A) -> B)?, which the
            // tests above miss.
            if ("($lower)?" == upper) return true
            return false
        }

        fun isPlatformChain(type: CallableRef): Boolean {
            val descriptor = type.constructor.declarationDescriptor
            // A class whose id differs from BuiltinNames.any passes at once; anything else must be
            // a ConstructorDescriptor whose AddressUtils.expandAlias result passes the same check
            // recursively, and a null descriptor gives false.
            if (descriptor == null || !Descriptors.isClass(descriptor) ||
                ClassIds.classId(descriptor as ClassDescriptor) == BuiltinNames.any
            ) {
                val alias = type.constructor.declarationDescriptor as? ConstructorDescriptor
                if (alias == null || !isPlatformChain(AddressUtils.expandAlias(alias))) {
                    return false
                }
            }
            return true
        }

        fun clearRange(entries: Array<Any?>, start: Int, end: Int) {
            // start is inclusive and end exclusive; a start at or past end clears nothing, and
            // indices outside the array throw ArrayIndexOutOfBoundsException.
            for (i in start until end) {
                entries[i] = null
            }
        }

        /**
         * Wraps the name in backticks when it is in KeywordSet.keywords or holds any character
         * other than a letter, digit or underscore, so my-name renders as `my-name`.
         */
        fun escapeIdentifier(name: Name): String =
            name.asString().let { s ->
                if (KeywordSet.keywords.contains(s) || s.any { !it.isLetterOrDigit() && it != '_' }) {
                    "`$s`"
                } else {
                    s
                }
            }

        fun renderNameChain(chain: List<Name>): String {
            val builder = StringBuilder()
            chain.forEach { name ->
                if (builder.isNotEmpty()) builder.append(".")
                // Each name is escaped on its own and the results are joined with dots, so a and
                // my-name give a.`my-name`.
                builder.append(escapeIdentifier(name))
            }
            return builder.toString()
        }

        /** Asks for a review of the app through [appReviewFunc], when the app has set one. */
        @JvmStatic
        fun showAppReviewFunc(context: Context, activity: android.app.Activity) {
            appReviewFunc?.show(context, activity)
        }
    }
}
