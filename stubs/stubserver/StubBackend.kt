// Stands in for the content and the stored state of the app's own backend (posts, categories,
// config, comments, hit counts): reads stubs/data.json once and computes every answer of
// BackendStubServer from it and from what earlier requests stored.
package stubserver

import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale
import java.util.UUID

/**
 * The data file's content plus the state later requests change: stored comments, like and dislike
 * counts, reports and hit counts. `{origin}` in the file is replaced by [origin] before parsing.
 * Every answer is a [StubResponse]; all methods are synchronized, so requests may come from many
 * threads.
 */
internal class StubBackend(dataFile: File, origin: String) {
    private val folder: File = dataFile.absoluteFile.parentFile
    private val root = JSONObject(dataFile.readText(Charsets.UTF_8).replace("{origin}", origin))
    private val sections: JSONObject = root.getJSONObject("sections")
    private val authors: Map<String, JSONObject> = objects(root.getJSONArray("authors")).associateBy { it.getString("id") }
    private val posts: List<JSONObject> = objects(root.getJSONArray("posts"))
    private val pages: List<JSONObject> = objects(root.getJSONArray("pages"))
    private val programs: List<JSONObject> = objects(root.getJSONArray("programs"))
    private val config: JSONObject = root.getJSONObject("config")
    private val hideAfterReports = root.getJSONObject("comment_rules").getInt("hide_after_reports")
    private val comments: MutableList<StoredComment> = objects(root.getJSONArray("comments")).map {
        StoredComment(it.getString("id"), it.getString("post_id"), if (it.isNull("parent_id")) null else it.getString("parent_id"),
            it.getString("name"), it.getString("comment"), it.getString("created_at"), it.optInt("like"), it.optInt("dislike"))
    }.toMutableList()
    private val hits = LinkedHashMap<String, Int>()
    private val reports = ArrayList<CommentReport>()
    private var nextCommentNumber = 1

    /** The menu: `{"data": categories}` as the file lists them. */
    @Synchronized fun categories() = data(root.getJSONArray("categories"))

    /** The app config: `{"data": config}`. */
    @Synchronized fun config() = data(config)

    /** A fresh session token on every call: `{"data": {"jeton": "stub-<uuid>"}}`. */
    @Synchronized fun register() = data(JSONObject().put("jeton", "stub-" + UUID.randomUUID()))

    /** The info pages as `{"data": [{"title", "id"}]}`; each id also opens as a post at `/posts/{id}`. */
    @Synchronized fun pages() = data(JSONArray(pages.map { JSONObject().put("title", it.getString("title")).put("id", it.getString("id")) }))

    /** The currencies component: `{"data": [{"name", "change", "value", "color"}]}` from the file. */
    @Synchronized fun currencies() = data(root.getJSONArray("currencies"))

    /** The newspapers component: `{"data": [{"name", "image", "thumb"}]}` from the file. */
    @Synchronized fun newspapers() = data(root.getJSONArray("newspapers"))

    /** The TV schedule: `{"data": [{"id", "title", "summary", "day", "clock", "images", "links"}]}` from the file. */
    @Synchronized fun programs() = data(root.getJSONArray("programs"))

    /**
     * Breaking news: each entry of the file's `breakings` that names an existing post (or no post,
     * with its own title and link) with the post's title and web link filled in where the entry
     * has none, and the entry's `config` or else the shared `breaking_style`.
     */
    @Synchronized fun breakings(): StubResponse {
        val style = root.getJSONObject("breaking_style")
        val list = objects(root.getJSONArray("breakings")).mapNotNull { entry ->
            val postId = if (entry.isNull("post_id")) null else entry.getString("post_id")
            val post = postId?.let { findPost(it) ?: return@mapNotNull null }
            JSONObject()
                .put("title", entry.optString("title", post?.getString("title") ?: ""))
                .put("link", entry.optString("link", post?.let(::webLink) ?: ""))
                .put("post_id", postId ?: JSONObject.NULL)
                .put("config", entry.optJSONObject("config") ?: style)
        }
        return data(JSONArray(list))
    }

    /**
     * A post list filtered by every filter the query names (see [matches]; each value may be a
     * comma-separated list, any of which matches), newest first as the file orders them, paged
     * by `offset` and `count` (no count: all), with `pagination.total` the number matched.
     */
    @Synchronized fun posts(query: Map<String, String>): StubResponse {
        val filters = query.filterKeys { it in FILTERS }.mapValues { (name, value) ->
            // The app sends a tab's prepend URL as a component id; the id inside it is meant.
            if (name == "component_id" && value.contains("component_id=")) value.substringAfterLast("component_id=") else value
        }
        return page(posts.filter { post -> filters.all { (name, value) -> matches(post, name, value) } }, query)
    }

    /**
     * Posts whose title or summary contains `query`, ignoring case and the dotted/dotless i,
     * paged like [posts]; an empty query finds nothing.
     */
    @Synchronized fun search(query: Map<String, String>): StubResponse {
        val text = fold(query["query"].orEmpty().trim())
        val found = if (text.isEmpty()) emptyList() else posts.filter {
            fold(text(it, "title")).contains(text) || fold(text(it, "summary")).contains(text)
        }
        return page(found, query)
    }

    /**
     * One post, page or schedule entry (see [programPost]) with its detail fields (`content_html`, `video`, gallery `items`); `{height}`
     * in a video embed becomes the `height` the app sends (else 100%). Unknown ids get 404.
     */
    @Synchronized fun post(id: String, query: Map<String, String>): StubResponse {
        val post = findPost(id) ?: return failure(404, "no post $id")
        val out = preview(post)
        for (key in DETAIL_ONLY) if (post.has(key)) out.put(key, post.get(key))
        val video = post.optJSONObject("video")
        if (video != null && video.has("embed")) {
            out.put("video", JSONObject(video.toString()).put("embed", video.getString("embed").replace("{height}", query["height"] ?: "100%")))
        }
        return data(out)
    }

    /**
     * Top-level comments of `post_id`, newest first, paged by `offset` and `count` (default the
     * config's comments_per_page), each with its `replies` oldest first. Comments reported
     * `comment_rules.hide_after_reports` times or more are left out, with their replies.
     */
    @Synchronized fun comments(query: Map<String, String>): StubResponse {
        val postId = query["post_id"].orEmpty()
        val offset = query["offset"]?.toIntOrNull()?.coerceAtLeast(0) ?: 0
        val count = query["count"]?.toIntOrNull()?.coerceAtLeast(0) ?: config.optInt("comments_per_page", Int.MAX_VALUE)
        val list = topLevel(postId).drop(offset).take(count).map { comment ->
            comment.json().put("replies", JSONArray(replies(comment).map { it.json() }))
        }
        return data(JSONArray(list))
    }

    /**
     * `store`, `like`, `unlike`, `dislike`, `undislike` and `report`, each answering
     * `{"success": bool}`: false for an unknown comment or post, comments closed on the post, a
     * name or comment outside the config's char limits, or a parent on another post.
     */
    @Synchronized fun commentAction(action: String, query: Map<String, String>): StubResponse {
        if (action == "store") return success(store(query))
        if (action !in COMMENT_ACTIONS) return failure(404, "unknown comment action $action")
        val comment = comments.firstOrNull { it.id == query["comment_id"] && isVisible(it) } ?: return success(false)
        when (action) {
            "like" -> comment.like++
            "unlike" -> comment.like = (comment.like - 1).coerceAtLeast(0)
            "dislike" -> comment.dislike++
            "undislike" -> comment.dislike = (comment.dislike - 1).coerceAtLeast(0)
            "report" -> {
                comment.reportCount++
                reports.add(CommentReport(comment.id, query["reason"].orEmpty()))
            }
        }
        return success(true)
    }

    /**
     * The push relay's register call: `{"success": true}` when a push token comes with it (the
     * `Push-Token` header or a `token` parameter) and the `App-Token` header, if sent, is the
     * config's `notifiyer_app_token`; `{"success": false}` otherwise.
     */
    @Synchronized fun registerDevice(headers: Map<String, String>, query: Map<String, String>): StubResponse {
        val pushToken = headers["push-token"] ?: query["token"]
        val appToken = headers["app-token"]
        return success(!pushToken.isNullOrEmpty() && (appToken == null || appToken == config.getString("notifiyer_app_token")))
    }

    /** Counts one hit of the post and answers `{"success": true, "hits": n}`; unknown ids get 404. */
    @Synchronized fun hit(postId: String): StubResponse {
        if (findPost(postId) == null) return failure(404, "no post $postId")
        val count = (hits[postId] ?: 0) + 1
        hits[postId] = count
        return StubResponse.json(200, JSONObject().put("success", true).put("hits", count).toString())
    }

    /**
     * The file [name] of the folder [kind] beside the data file, with a content type from its
     * extension; 404 when there is no such file or the name is not a plain file name.
     */
    fun file(kind: String, name: String): StubResponse {
        val file = File(File(folder, kind), name)
        if (!name.matches(Regex("[A-Za-z0-9_-][A-Za-z0-9._-]*")) || !file.isFile) return failure(404, "no file $kind/$name")
        val type = when (name.substringAfterLast('.').lowercase()) {
            "png" -> "image/png"
            "jpg", "jpeg" -> "image/jpeg"
            "gif" -> "image/gif"
            "mp4" -> "video/mp4"
            else -> "application/octet-stream"
        }
        return StubResponse(200, type, file.readBytes())
    }

    @Synchronized fun hitsSnapshot(): Map<String, Int> = LinkedHashMap(hits)

    @Synchronized fun reportsSnapshot(): List<CommentReport> = ArrayList(reports)

    /**
     * Whether [post] passes one filter: `location` (one of its `locations`), `category` (its
     * section or the section's parent), `post_type` (its post_type.id), `tag` (one of its `tags`,
     * or a category as above, since the app sends a tab's category as its tag), `not_in_sortings`
     * (none of its `sortings`), `topic_id`, `component_id` (one of its `topic_ids`, `components`)
     * and `author_id`.
     */
    private fun matches(post: JSONObject, name: String, value: String): Boolean {
        val wanted = value.split(',').map { it.trim() }.filter { it.isNotEmpty() }
        if (wanted.isEmpty()) return true
        return when (name) {
            "location" -> wanted.any { it in strings(post, "locations") }
            "category" -> wanted.any { inSection(post, it) }
            "post_type" -> wanted.any { it == post.getJSONObject("post_type").getInt("id").toString() }
            "tag" -> wanted.any { it in strings(post, "tags") || inSection(post, it) }
            "not_in_sortings" -> wanted.none { it in strings(post, "sortings") }
            "topic_id" -> wanted.any { it in strings(post, "topic_ids") }
            "component_id" -> wanted.any { it in strings(post, "components") }
            "author_id" -> wanted.any { it == post.optString("author_id") }
            else -> true
        }
    }

    private fun inSection(post: JSONObject, slug: String): Boolean {
        val section = post.optString("section")
        return section == slug || sections.optJSONObject(section)?.optString("parent") == slug
    }

    private fun page(found: List<JSONObject>, query: Map<String, String>): StubResponse {
        val offset = query["offset"]?.toIntOrNull()?.coerceAtLeast(0) ?: 0
        val count = query["count"]?.toIntOrNull()?.coerceAtLeast(0)
        val slice = found.drop(offset).let { if (count == null) it else it.take(count) }
        val body = JSONObject()
            .put("data", JSONArray(slice.map(::preview)))
            .put("pagination", JSONObject().put("total", found.size))
        return StubResponse.json(200, body.toString())
    }

    /**
     * A post as the list parsers read it: the file's fields less the server-only and detail-only
     * ones, with `category` {name, color} from its section, `author` from the authors table and
     * `comment_count` (null when comments are closed) from the stored comments.
     */
    private fun preview(post: JSONObject): JSONObject {
        val out = JSONObject()
        for (key in post.keys()) if (key !in SERVER_ONLY && key !in DETAIL_ONLY) out.put(key, post.get(key))
        val section = sections.optJSONObject(post.optString("section"))
        out.put("category", JSONObject().put("name", section?.optString("name") ?: "").put("color", section?.opt("color") ?: JSONObject.NULL))
        authors[post.optString("author_id")]?.let { out.put("author", it) }
        val id = post.getString("id")
        out.put("comment_count", if (post.optBoolean("comments_open", true)) topLevel(id).sumOf { 1 + replies(it).size } else JSONObject.NULL)
        return out
    }

    private fun store(query: Map<String, String>): Boolean {
        val post = findPost(query["post_id"].orEmpty()) ?: return false
        if (!post.optBoolean("comments_open", true)) return false
        val name = query["name"].orEmpty().trim()
        val text = query["comment"].orEmpty().trim()
        if (!withinLimit(name, "name_char_limit") || !withinLimit(text, "comment_char_limit")) return false
        val postId = post.getString("id")
        val parentId = query["parent_id"]?.takeIf { it.isNotEmpty() }
        val parent = parentId?.let { id -> comments.firstOrNull { it.id == id && it.postId == postId && isVisible(it) } ?: return false }
        var id: String
        do id = "n" + nextCommentNumber++ while (comments.any { it.id == id })
        val created = LocalDateTime.now().format(DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm"))
        val comment = StoredComment(id, postId, parent?.let { it.parentId ?: it.id }, name, text, created, 0, 0)
        if (comment.parentId == null) comments.add(0, comment) else comments.add(comment)
        return true
    }

    private fun withinLimit(text: String, key: String): Boolean {
        val limit = config.optJSONArray(key) ?: return text.isNotEmpty()
        return text.isNotEmpty() && text.length >= limit.optInt(0, 1) && text.length <= limit.optInt(1, Int.MAX_VALUE)
    }

    private fun isVisible(comment: StoredComment) = comment.reportCount < hideAfterReports

    private fun topLevel(postId: String) = comments.filter { it.postId == postId && it.parentId == null && isVisible(it) }

    private fun replies(parent: StoredComment) = comments.filter { it.parentId == parent.id && isVisible(it) }

    private fun findPost(id: String): JSONObject? = posts.firstOrNull { it.getString("id") == id } ?: pages.firstOrNull { it.getString("id") == id }
        ?: programs.firstOrNull { it.getString("id") == id }?.let(::programPost)

    /**
     * A schedule entry as the post the app opens it as: its own fields, a normal post (type 0)
     * with its title as short title, its day and clock as date, its summary as content and
     * comments closed.
     */
    private fun programPost(program: JSONObject): JSONObject = JSONObject(program.toString())
        .put("short_title", program.getString("title"))
        .put("published_at", program.getString("day") + " " + program.getString("clock"))
        .put("post_type", JSONObject().put("id", 0))
        .put("comments_open", false)
        .put("content_html", "<p>" + program.getString("summary") + "</p>")

    private fun webLink(post: JSONObject) = post.getJSONObject("links").getJSONObject("self").getString("web")

    private fun strings(post: JSONObject, key: String): List<String> {
        val array = post.optJSONArray(key) ?: return emptyList()
        return (0 until array.length()).map { array.optString(it) }
    }

    private fun text(post: JSONObject, key: String) = if (post.isNull(key)) "" else post.getString(key)

    private fun fold(text: String) = text.lowercase(TURKISH).replace('ı', 'i')

    private fun data(value: Any) = StubResponse.json(200, JSONObject().put("data", value).toString())

    private fun success(ok: Boolean) = StubResponse.json(200, JSONObject().put("success", ok).toString())

    private fun failure(status: Int, message: String) =
        StubResponse.json(status, JSONObject().put("success", false).put("message", message).toString())

    /** One comment or reply; `parentId` always names a top-level comment. */
    private class StoredComment(val id: String, val postId: String, val parentId: String?, val name: String, val text: String,
                                val createdAt: String, var like: Int, var dislike: Int, var reportCount: Int = 0) {
        fun json(): JSONObject = JSONObject().put("id", id).put("comment", text).put("name", name)
            .put("created_at", createdAt).put("like", like).put("dislike", dislike)
    }

    private companion object {
        val TURKISH: Locale = Locale.forLanguageTag("tr")
        val FILTERS = setOf("location", "category", "post_type", "tag", "not_in_sortings", "topic_id", "component_id", "author_id")
        val SERVER_ONLY = setOf("section", "author_id", "locations", "tags", "topic_ids", "sortings", "components", "comments_open")
        val DETAIL_ONLY = listOf("content_html", "video", "items")
        val COMMENT_ACTIONS = setOf("like", "unlike", "dislike", "undislike", "report")

        fun objects(array: JSONArray): List<JSONObject> = (0 until array.length()).map { array.getJSONObject(it) }
    }
}
