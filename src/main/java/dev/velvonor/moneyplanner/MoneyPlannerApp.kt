/*
 * Holds the app-wide data layer: a Room database built lazily on first use, three repositories
 * that each wrap one of its DAOs, and a shared two-decimal number format. Every repository
 * property reads database, so the first repository access opens it. On a fresh or destructively
 * recreated file, that first open seeds account 1 with the localized default name.
 */
package dev.velvonor.moneyplanner

import android.app.Application
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import dev.velvonor.moneyplanner.data.NotesRepository
import dev.velvonor.moneyplanner.data.TagsRepository
import dev.velvonor.moneyplanner.data.source.room.Migration3To4
import dev.velvonor.moneyplanner.data.source.room.MoneyPlannerDatabase
import dev.velvonor.moneyplanner.data.source.room.NoteTagsRepository
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.NumberFormat

class MoneyPlannerApp : Application() {
    private val database: MoneyPlannerDatabase by lazy {
        val defaultAccountName = resources.getString(R.string.default_account_name)

        // Upgrades from version 3 go through Migration3To4; any other upgrade without a migration
        // path drops and recreates all tables, losing stored data.
        Room.databaseBuilder(
            this,
            MoneyPlannerDatabase::class.java,
            "money-planner.db"
        )
            .addMigrations(Migration3To4(defaultAccountName))
            .fallbackToDestructiveMigration()
            .addCallback(object : RoomDatabase.Callback() {
                // Room calls this only when the database file is first created; the default name
                // is bound through the ? parameter rather than spliced into SQL.
                override fun onCreate(db: SupportSQLiteDatabase) {
                    super.onCreate(db)

                    db.execSQL(
                        """
                            INSERT INTO Account(id, name)
                            VALUES(1, ?)
                        """.trimIndent(),
                        arrayOf<Any?>(defaultAccountName)
                    )
                }

                // A destructive migration creates the tables again without onCreate, so account 1
                // is seeded when the recreated database opens.
                private var isRecreated = false

                override fun onDestructiveMigration(db: SupportSQLiteDatabase) {
                    super.onDestructiveMigration(db)
                    isRecreated = true
                }

                override fun onOpen(db: SupportSQLiteDatabase) {
                    super.onOpen(db)
                    if (isRecreated) onCreate(db)
                    // Reset so later opens in this process do not insert account 1 again.
                    isRecreated = false
                }
            })
            .build()
    }

    val notesRepository: NotesRepository by lazy {
        NotesRepository(database.noteDao())
    }
    val tagsRepository: TagsRepository by lazy {
        TagsRepository(database.tagDao())
    }
    val noteTagsRepository: NoteTagsRepository by lazy {
        NoteTagsRepository(database.noteTagCrossRefDao())
    }
    /**
     * Nullable because NumberFormat.getInstance may return a format that is not a DecimalFormat
     * for the default locale; otherwise 1234.5 prints as 1,234.50 in an English locale.
     */
    val decimalFormat: DecimalFormat? by lazy {
        val decimalFormat = NumberFormat.getInstance()

        if (decimalFormat is DecimalFormat) {
            decimalFormat.decimalFormatSymbols = DecimalFormatSymbols.getInstance()
            decimalFormat.minimumFractionDigits = 2
            decimalFormat.maximumFractionDigits = 2

            decimalFormat
        } else {
            null
        }
    }

}
