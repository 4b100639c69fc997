/*
 * Maps fixed phrase keys to display text in German or English, with one shared instance serving
 * the whole program. getInstance builds that instance on first use, and its constructor reads the
 * current language from Settings and fills a single Hashtable by calling loadGerman or
 * loadEnglish. translate compares the cached language with Settings on every call and reloads the
 * table when they differ. It then returns the stored text or, on a miss, the key itself. Values
 * may contain numbered placeholders such as {0}, which translate returns untouched for the caller
 * to fill.
 */
package unnamed;

import java.util.Hashtable;

// service dealing with multiple localization and internationalization issues
public final class Localizer {
    /**
     * Lookup table from phrase key to display text, filled only by the two load methods. It is a
     * raw type, so values go in as Strings and translate casts them back. It is never cleared: a
     * later load writes over each key it lists, and a key listed only for the earlier language
     * keeps its old text. Hashtable compares keys with equals, so case, spaces and punctuation in
     * a key must match exactly.
     */
    private Hashtable translations;
    /**
     * The single shared instance; it stays null until the first getInstance call builds it, and
     * nothing resets it afterwards.
     */
    private static Localizer instance = null;
    /**
     * Language name the table was last filled for, as Settings reported it. translate compares it
     * with the current setting to notice a switch.
     */
    private String language;
    /**
     * Private, so only getInstance creates an instance; that keeps one table and one cached
     * language for the whole program.
     */
    private Localizer() {
        // Starts empty; one of the load calls below fills it, or none does if the language name is
        // not recognised.
        translations = new Hashtable();
        // The language is read here so the table is filled before the first lookup. translate
        // reads it again on each call to follow later changes.
        language = Settings.getInstance().getLanguage();
        // The match is exact and case-sensitive: only "Deutsch" and "English" load a list. Any
        // other name leaves the table empty, so every translate call then returns its key
        // unchanged.
        if (language.equals("Deutsch")) loadGerman();
        if (language.equals("English")) loadEnglish();
    }
    /**
     * Creates the instance lazily on the first call and returns the same object afterwards. That
     * first call is the one that reads Settings and loads the first language.
     */
    public final static Localizer getInstance() {
	    // Once instance is set, later calls skip the constructor, and language changes are picked
	    // up by translate instead.
	    if (null == instance) instance = new Localizer();
        return instance;
    }
    /**
     * Returns display text for phrase in the current language: for example "Abbrechen" for
     * "Cancel" while German is set, and "Cancel" while English is set. A key with no entry comes
     * back as itself, so "Xyz" gives "Xyz". Because Hashtable rejects null keys, a null phrase
     * ends in a NullPointerException from the lookup.
     */
    public final String translate(final String phrase) {
        // Reading Settings on every call lets a language change take effect at the next lookup
        // without rebuilding the instance. Trace: the cache holds "English" and the setting is now
        // "Deutsch". The names differ, the next line stores "Deutsch", loadGerman overwrites the
        // English values, and the lookup below returns German text.
        if (!language.equals(Settings.getInstance().getLanguage())) {
            // The cache is updated before loading, so later calls see equal names and skip the
            // reload until the setting changes again.
            language = Settings.getInstance().getLanguage();
            // As in the constructor, only these two exact names trigger a load. For any other name
            // the table keeps whatever the last load put there.
            if (language.equals("Deutsch")) loadGerman();
            if (language.equals("English")) loadEnglish();
        }
        // On a miss the key itself is returned, so a phrase without an entry is still shown rather
        // than null. The table is read twice, once to test and once to fetch. Placeholders such as
        // {0} come back as stored, because translate does no formatting.
        if (translations.get(phrase)==null) return phrase; else
        return (String)translations.get(phrase);
    }
    /**
     * Puts the German text for each listed key into the table. Where a key appears twice in this
     * list, the later put replaces the earlier value, so the last one wins.
     */
    private void loadGerman() {
        translations.put("About",                                                "Info");
        // The trial limit is written into this text as a fixed digit, so the message takes no
        // argument. The later key
        // "Thisisatrialversionthatislimitedtoentries.ToactivatepleaseclickOptions->Activateandfollowtheinstructions."
        // uses {0} instead. The trailing "\n\n" leaves a blank line after the text.
        translations.put("Thisisatrialversionthatsupportsonlyentries.",          "Dies ist eine Testversion, die nur 3 Einträge erlaubt.\n\n");
        // This value ends with a space, and the four values after it start in lower case and end
        // with "\n\n". Any one of them can therefore follow it and read as a single sentence about
        // the device.
        translations.put("Thisdevice",                                           "Dieses Gerät ");
        translations.put("supportsJSR75importandexportandJSR172synchronization.","unterstützt JSR75 (Import und Export) und JSR172 (Synchronisation).\n\n");
        // Like its neighbours, this value starts in lower case so it continues "Dieses Gerät ",
        // and it ends with a blank line.
        translations.put("supportsJSR75importandexportbutdoesnotsupportJSR172synchronization.", "unterstützt JSR75 (Import und Export) aber nicht JSR172 (Synchronisation).\n\n");
        translations.put("supportsJSR172synchronizationbutdoesnotsupportJSR75importandexport.", "unterstützt JSR172 (Synchronisation) aber nicht JSR75 (Import und Export).\n\n");
        translations.put("doesnotsupportJSR172synchronizationandJSR75importandexport.", "bietet keine Unterstützung für JSR172 (Synchronisation) und JSR75 (Import und Export).\n\n");
        // "Ok" maps to itself, so translate returns the same string with or without this entry.
        translations.put("Ok",                                                   "Ok");
        translations.put("Cancel",                                               "Abbrechen");
        // Case variants of one phrase are separate keys because lookups are case-sensitive. Here
        // both variants map to the same German text, while the English list gives "Change Master
        // Password" and "Change master password".
        translations.put("ChangeMasterPassword",                                 "Master-Passwort ändern");
        translations.put("Changemasterpassword",                                 "Master-Passwort ändern");
        translations.put("Warning",                                              "Warnung");
        // The key keeps its apostrophe and exclamation mark, so a caller must include them to
        // reach this entry.
        translations.put("Pleaseenteryourcurrentandnewmasterpasswordpleasedon'tforgetit!", "Bitte geben Sie Ihr aktuelles und Ihr neues Master-Passwort ein. Vergessen Sie Ihr neues Master-Passwort nicht!");
        translations.put("Currentmasterpassword",                                "Aktuelles Master-Passwort");
        translations.put("Newmasterpassword",                                    "Neues Master-Passwort");
        translations.put("Verifynewmasterpassword",                              "Neues Master-Passwort bestätigen");
        translations.put("Update",                                               "Update");
        translations.put("Doyouwanttocheckforupdates?",                          "Möchten Sie überprüfen ob ein Update vorhanden ist?");
        translations.put("DeleteAllEntries",                                     "Alle Einträge löschen");
        translations.put("Deleteallentries",                                     "Alle Einträge löschen");
        translations.put("Attention",                                            "Vorsicht");
        // "\n" separates the question from the warning, and the value ends with a newline.
        translations.put("Doyoureallywanttodeleteallentries?Beverycareful!Ifyouproceedalldatawillbeerased.", "Möchten Sie wirklich alle Einträge löschen?\nSeien Sie vorsichtig! Wenn Sie fortfahren, werden alle Einträge unwiederbringlich gelöscht.\n");
        translations.put("DeleteCategory",                                       "Kategory löschen");
        // {0} sits inside escaped quotation marks, so the argument supplied for it appears quoted
        // in the message.
        translations.put("Doyoureallywanttodeletethecategorywithtitle?",         "Möchten Sie wirklich die Kategorie mit dem Titel \"{0}\" löschen?");
        translations.put("DeleteEntry",                                          "Eintrag löschen");
        // Same pattern as the category question: one quoted {0}.
        translations.put("Doyoureallywanttodeletetheentrywithtitle?",            "Möchten Sie wirklich den Eintrag mit Titel \"{0}\" löschen?");
        translations.put("Go-to",                                                "Gehe zu");
        translations.put("Gotothefirstentrythatstartswith",                      "Gehe zum ersten Eintrag, der wie folgt beginnt");
        translations.put("Nocharactersentered.Pleaseretry.",                     "Es wurde kein Buchstube eingegeben. Bitte Eingabe wiederholen.");
        translations.put("Info",                                                 "Info");
        translations.put("Processingofdata.Pleasestand-by.",                     "Daten werden verarbeitet. Bitte kurz warten.");
        // Three placeholders, {0} to {2}. The English value uses the same three in the same order,
        // so one argument list fits both languages.
        translations.put("Currentlyisinstalled.Thelatestversionis.Doyouwanttoinstalltheupdate?", "Sie haben momentan {0} {1} installiert. Die neueste Version ist {2}. Möchten Sie ein Update installieren?");
        translations.put("Error",                                                "Fehler");
        // {0} and {1} fall in separate sentences, in the same order as in the English value.
        translations.put("Errorwhileupdating.Pleasevisittoupdatemanually.",      "Es trat ein Fehler während des Updates von {0} auf. Bitte besuchen Sie {1} um das Update manuell durchzuführen.");
        translations.put("Activate",                                             "Aktivierung");
        // {0} and {1} appear in the same order as in the English value, so the same arguments work
        // whichever list is loaded.
        translations.put("Afterbuyingalicensefromyouwillreceiveanemailcontainingtheserialkeyrequiredtoactivate.Pleaseenterthiskeyhere", "Nachdem Sie auf {0} eine Lizenz gekauft haben wird Ihnen per Email Ihr persönlichen Zugangsschlüssel zugehen, den Sie zur Aktivierung von {1} benötigen. Bitte geben Sie diesen Zugangsschlüssel hier ein");
        translations.put("MobileKnoxissuccessfullyactived.Thankyouforchoosing.", "{0} wurde erfolgreich aktiviert. Danke, dass Sie sich für {1} und {2} entschieden haben.");
        translations.put("Keyisnotvalid.Pleaseretry.",                           "Der Zugangsschlüssel ist nicht gültig. Bitte Eingabe wiederholen.");
        translations.put("Problemwithopeningtherecordstore.",                    "Es trat ein Problem beim Öffnen des Recordstores auf.");
        translations.put("Problemwithopeningthesharecordstore.",                 "Es trat ein Problem beim Öffnen des SHA Recordstores auf.");
        translations.put("Problemwithwritingdataintotherecordstore.",            "Es trat ein Problem beim Schreiben von Daten in den Recordstore auf.");
        translations.put("Problemwithreadingdatafromtherecordstore.",            "Es trat ein Problem beim Lesen von Daten aus dem Recordstore auf.");
        translations.put("ManageEntries",                                        "Verwaltung Einträge");
        translations.put("Manageentries",                                        "Verwaltung Einträge");
        translations.put("Whatdoyouwanttodo?",                                   "Was möchten Sie tun?");
        // One placeholder, {0}, marking the push target; the English value has the same.
        translations.put("Pushallentriesto",                                     "Alle Einträge auf {0} übertragen");
        translations.put("NewCategory",                                          "Neue Kategorie");
        translations.put("Pleaseenterthenameofthenewcategory",                   "Bitte geben Sie den Namen der neuen Kategorie ein");
        translations.put("Acategorywiththisnamealreadyexists.Pleaseretry.",      "Eine Kategorie mit diesem Namen existiert bereits. Bitte Eingabe wiederholen.");
        translations.put("Categorylengthistooshort.Theminimumisonecharacters.Pleaseretry.", "Die Länge des Namens der Kategorie ist zu kurz. Die minimale Länge ist ein Buchstabe. Bitte Eingabe wiederholen.");
        // {0} stands where the maximum length goes. In the neighbouring key the minimum is spelled
        // out in words and takes no argument.
        translations.put("Categorylengthistoolong.Themaximumis.Pleaseshortenit.", "Die Länge des Namens der Kategorie ist zu lang. Die maximale Länge ist {0} Buchstaben. Bitte Namen kürzen.");
        translations.put("NewEntry",                                             "Neuer Eintrag");
        translations.put("Category",                                             "Kategorie");
        translations.put("Title",                                                "Titel");
        translations.put("Content",                                              "Inhalt");
        // {0} is the maximum length; the escaped quotation marks around the field name are literal
        // text.
        translations.put("Contentlengthistoolong.Themaximumischaracters.Pleaseshortenit.", "Die Länge des Textes, der in das Feld mit dem Namen \"Inhalt\", eingegeben wurde, ist zu lang. Die maximale Länge ist {0} Buchstaben. Bitte kürzen Sie den Text.");
        translations.put("Titlelengthistoolong.Themaximumischaracters.Pleaseshortenit.", "Die Länge des Textes, der in das Feld mit dem Namen \"Title\", eingegeben wurde, ist zu lang. Die maximale Länge ist {0} Buchstaben. Bitte kürzen Sie den Text.");
        translations.put("PushAllEntries",                                       "Alle Einträge übertragen");
        // {0} sits in the middle of the question, and the value ends with "\n".
        translations.put("Doyoureallywanttopushallentriestothenexttimeyousynchronize?", "Möchten Sie wirklich bei der nächsten Synchronisation alle Einträge auf {0} übertragen?\n");
        translations.put("Settings",                                             "Einstellungen");
        translations.put("Enable",                                               "Aktivieren");
        translations.put("AutomaticLogout",                                      "Automatisches Beenden");
        translations.put("Automaticlogout",                                      "Automatisches Beenden");
        translations.put("Checkforupdates",                                      "Verfügbarkeit von Updates überprüfen");
        translations.put("Import/Export",                                        "Import/Export");
        translations.put("Statistics",                                           "Statistiken");
        translations.put("Synchronization",                                      "Synchronisation");
        // A single {0}, placed at the end of the text.
        translations.put("IPaddressorhostnameof",                                "Nur für DirectSync benötigt: IP Adresse oder Rechnername von {0}");
        // Five placeholders, {0} to {4}, in the same order as in the English text: a name first,
        // then counts of entries, categories, modified entries and entries marked for removal.
        translations.put("MobileKnoxstoresentriesincategories.entriesaremarkedasmodified.entriesaremarkedforremoval.", "{0} speichert {1} Einträge in {2} Kategorien. Davon sind {3} Einträge als bearbeitet markiert. {4} Einträge sind zur Löschung vorgesehen.");
        // Five placeholders, {0} to {4}. The key differs from the English message and contains
        // escaped quotation marks, so it must be passed exactly as written here.
        translations.put("PleasemakesurethattheIPaddressofiscorrectlyconfiguredinthesettings.Pleaseclickon\"Synchronize\"atbeforeyouproceed.", "Sie verwenden DirectSync. Bitte stellen Sie sicher, dass Sie die richtige IP Adresse von {0} in den \"Einstellungen\" eingetragen haben. Bitte stellen Sie sicher, dass {1} auch DirectSync verwendet. Bevor Sie fortfahren, sollten Sie auf das \"Synchronisieren\" Icon von {2} klicken. Bitte vergessen Sie nicht, dass zur Synchronisation die Master-Passwörter von {3} und {4} identisch sein müssen.\n");
        // Four placeholders, {0} to {3}, the same indices as in the English value.
        translations.put("YouareusingServerSync.PleasemakesureisalsoconfiguredtouseServerSync.Beforeyouproceed,pleaseclickonthe\"Synchronize\"iconat.", "Sie verwenden ServerSync. Bitte stellen Sie sicher, dass {0} auch ServerSync verwendet. Bevor Sie fortfahren, sollten Sie auf das \"Synchronisieren\" Icon von {1} klicken. Bitte vergessen Sie nicht, dass zur Synchronisation die Master-Passwörter von {2} und {3} identisch sein müssen.\n");
        translations.put("Back",                                                 "Zurück");
        translations.put("Pressthebackbuttontocanceltheautomaticlogoutprocedure.", "Um das automatische Beenden zu unterbrechen drücken Sie bitte den \"Zurück\" Button.");
        translations.put("Synchronizationcompleted.",                            "Synchronisation beendet.");
        // {0} and {1}, one on each side of "und".
        translations.put("Masterpasswordsarenotequal.Synchronizationprocessisaborted.", "Die Master-Passwörter von {0} und {1} sind nicht gleich. Der Synchronisationsprozess wurde abgebrochen. Bitte stellen Sie sicher, dass die Master-Passwörter gleich sind bevor Sie den Vorgang wiederholen.");
        translations.put("XMLerror",                                             "XML Fehler");
        translations.put("Remoteerror.Pleasecheckyoursettings.",                 "Fehler auf dem entfernten System. Bitte überprüfen Sie Ihre \"Einstellungen\".");
        translations.put("Databaseerror",                                        "Datenbank Fehler");
        translations.put("IOerror",                                              "IO Fehler");
        translations.put("Remoteprocedurecallerror.Pleasecheckyoursettings.",    "Fehler beim Remote Procedure Call. Bitte überprüfen Sie Ihre \"Einstellungen\".");
        // A single {0}.
        translations.put("Hostrunningnotfound.Pleasecheckyoursettings.",         "Der Rechner, der {0} ausführt, konnte nicht gefunden werden. Bitte überprüfen Sie Ihre \"Einstellungen\".");
        // Unlike the earlier trial message, the limit here is {0}, so the caller supplies the
        // number; {1} follows in the activation sentence.
        translations.put("Thisisatrialversionthatislimitedtoentries.ToactivatepleaseclickOptions->Activateandfollowtheinstructions.", "Dies ist eine Testversion die nur {0} Einträge unterstützt. Um {1} frei zu schalten, klicken Sie bitte \"Optionen->Aktivieren\" und folgen den Anweisungen.");
        translations.put("Masterpasswordincorrect.Pleaseretry.",                 "Das Master-Passwort ist nicht korrekt. Bitte Eingabe wiederholen.");
        translations.put("Aproblemwiththeencodingoccurred.",                     "Ein Problem mit der Enkodierung ist aufgetreten.");
        translations.put("Filedoesnotexist.Pleaseselectanotherfilenameandretry.", "Die angegebene Datei existiert nicht. Bitte wählen Sie einen anderen Dateinamen und versuchen Sie es erneut.");
        translations.put("Fileisnotreadable.Pleaseselectanotherfilenameandretry.", "Die angegebene Datei kann nicht gelesen werden. Bitte wählen Sie einen anderen Dateinamen und versuchen Sie es erneut.");
        translations.put("Importcompleted.",                                     "Import beendet.");
        translations.put("Importisnotcompleted.",                                "Import wurde nicht abgeschlossen.");
        translations.put("Errorwhileaccessingthefile.",                          "Es trat ein Fehler beim Zugriff auf die Datei auf.");
        translations.put("Errorcausedbysecuritybreach.",                         "Aufgrund einer Sicherheitüberschreitung ist ein Fehler aufgetreten.");
        translations.put("Errorwhileparsingthefile.",                            "Es trat ein Fehler beim Einlesen der Datei auf.");
        translations.put("Errorwhileaccessingthefilesystem.",                    "Beim Zugriff auf das Dateisystem trat ein Fehler auf.");
        // {0} sits inside escaped quotation marks, so the searched text is shown quoted.
        translations.put("Noentryfoundthatstartswith.Pleaseretry.",              "Es konnte kein Eintrag beginnend mit \"{0}\" gefunden werden. Bitte Eingabe wiederholen.");
        translations.put("Fileexists.Pleaseselectanotherfilenameandretry.",      "Die angegebene Datei exisiert bereits. Bitte wählen Sie einen anderen Dateinamen und versuchen Sie es erneut.");
        translations.put("Exportcompleted.",                                     "Export beendet.");
        // A single quoted {0} for the category name.
        translations.put("Categorywithtitlecannotbedeletedbecauseitisnotempty.Pleaseclearitbeforeyouretry.", "Die Kategorie mit dem Namen \"{0}\" konnte nicht gelöscht werden, da sie noch Einträge enthält. Bitte löschen Sie alle Einträge bevor Sie nochmals versuchen die Kategorie zu löschen.");
        translations.put("Thelatestversionofisinstalled.",                       "Die aktuelle Version von {0} ist installiert.");
        translations.put("Errorwhileaccessingversioninformation.",               "Beim Zugriff auf die Versionsinformationen ist ein Fehler aufgetreten.");
        translations.put("Masterpasswordchangecompleted.",                       "Das Master-Passwort wurde erfolgreich geändert.");
        translations.put("Currentmasterpasswordincorrect.Pleaseretry.",          "Das aktuelle Master-Passwort ist falsch. Bitte Eingabe wiederholen.");
        // {0} and {1} are each quoted. "Passwordsdonotmatch." further down uses the same pair
        // without the retry sentence.
        translations.put("Passwordsarenotequal.Pleaseretry.",                    "\"{0}\" und \"{1}\" sind nicht gleich. Bitte Eingabe wiederholen.");
        translations.put("Password",                                             "Passwort");
        translations.put("Pleaseenteryourmasterpassword",                        "Bitte geben Sie das Master-Passwort ein");
        translations.put("Welcome",                                              "Willkommen");
        translations.put("Exit",                                                 "Beenden");
        translations.put("Leave",                                                "Verlassen");
        translations.put("Newentry",                                             "Neuer Eintrag");
        translations.put("Newcategory",                                          "Neue Kategorie");
        translations.put("Delete",                                               "Löschen");
        // This line and the next two repeat earlier keys with identical text, as does
        // "Whatdoyouwanttodo?" below. Each put replaces a value with an equal string, so lookups
        // are unaffected.
        translations.put("Import/Export",                                        "Import/Export");
        translations.put("Changemasterpassword",                                 "Master-Passwort ändern");
        translations.put("Manageentries",                                        "Verwaltung Einträge");
        translations.put("Synchronize",                                          "Synchronisieren");
        // {0} to {2}. The quoted menu path is literal text, not a placeholder.
        translations.put("Youstartedthefirsttime.ToaddentriespleaseclickOptions->Newentry.Enjoyusingand!", "Sie starten {0} zum ersten Mal. Wenn Sie Einträge hinzufügen möchten, klicken Sie bitte \"Optionen->Neue Einträge\". Viel Spass mit {1} und {2}!");
        translations.put("Passwordsdonotmatch.",                                 "\"{0}\" und \"{1}\" sind nicht gleich.");
        translations.put("Modify",                                               "Modifizieren");
        translations.put("Whatdoyouwanttodo?",                                   "Was möchten Sie tun?");
        translations.put("Importentries",                                        "Einträge importieren");
        translations.put("Exportallentries",                                     "Alle Einträge exportieren");
        translations.put("Exportisnotcompleted.",                                "Export wurde nicht abgeschlossen.");
        translations.put("Import",                                               "Import");
        translations.put("Export",                                               "Export");
        translations.put("Location",                                             "Speicherort");
        translations.put("Pathandfilename",                                      "Pfad und Dateiname");
        // The key contains a space before "ilename". Because lookups use equals, a caller must
        // pass exactly this string, space included, to get the translation.
        translations.put("AllentrieswillbestoredinanencryptedXMLfile.Pleaseselectlocation,path,and ilename.", "Alle Einträge werden in einer verschlüsselten XML Datei gespeichert. Bitte wählen Sie den Speicherort, den Pfad und den Dateinamen aus.");
        translations.put("Titlecontainsnewlines.Newlinesarereplacedbyspaces.",   "Der Titel enthält Zeilenumbrüche. Diese Zeilenumbrüche werden durch Leerzeichen ersetzt.");
        // {0} to {2} sit in paragraphs separated by "\n\n" and "\n", so each argument stands on
        // its own line, as in the English value.
        translations.put("AboutText",                                            "Für mehr Informationen besuchen Sie bitte {0}.\n\nExklusiver weltweiter Vertrieb durch\n{1}\n\nTechnische Realisierung durch\n{2}");
        translations.put("Language",                                             "Sprache");
        translations.put("SyncMode",                                             "Synchronisationsmodus");
        translations.put("Help",                                                 "Hilfe");
        translations.put("AimOfMobileKnox",                                      "Der Zweck von {0}");
        // {0} appears once, at the start; the rest of the text takes no arguments.
        translations.put("isasecurepasswordmanagerwithmultiplefeaturesandseveralwaysofsynchronization", "{0} ist ein sicherer Passwortmanager mit vielen Funktionen. Man muss sich nur ein Master-Passwort merken und kann damit auf alle sensitiven Daten wie zum Beispiel PINs, Passwörter, Loginnamen, or Kreditkartennummern einfach und sicher zu greifen. Eine große Zahl von Funktionen wie beispielsweise Kategorien, automatisches Beenden, Gehe zu, Import, Export, Statistiken, Verfügbar von Updates überprüfen, und Synchronisation machen die tägliche Nutzung komfortabel.");
        translations.put("UseOfKeys",                                            "Verwendung von Tasten");
        // No placeholders, so the text is used as stored.
        translations.put("Keysrepresentingcharactersnumbersandspecialcharacters", "Tasten welche Buchen, Zahlen, oder Sonderzeichen repräsentieren, können zur Texteingabe genutzt werden. Sogenannte Soft- und Navigationstasten erlauben die Navigation von Menüs und Listen.");
        translations.put("DescriptionofFeatures",                                "Beschreibung der Funktionen");
        // Nine placeholders, {0} to {8}, each on a feature line that names something. The English
        // value uses the same nine indices, so the caller must supply at least nine arguments
        // whichever language is loaded. Lines are separated by "\n".
        translations.put("DescriptionofFeaturesGotojumpstothefirstentry",        "Gehe zu: {0} springt zum ersten Eintrag, der mit dem eingegebenen Text beginnt..\nNeuer Eintrag: Ein neuer Eintrag kann hinzugefügt werden.\nNeue Kategorie: Eine neue Kategorie kann hinzugefügt werden.\nLöschen: Löscht einen Eintrag oder eine Kategorie.\nMaster-Passwort ändern: Das Master-Passwort, welches von {1} genutzt wird, kann geändert werden.\nVerwaltung Einträge: Die gespeicherten Einträge können gelöscht oder auf {2} übertragen werden.\nVerfügbarkeit von Updates überprüfen: Überprüft ob eine neue Version von {3} vorhanden ist und installiert diese gegebenenfalls.\nImport: Importiert Einträge aus einer Datei nach {4}.\nExport: Exportiert die gespeicherten Einträge in eine Datei.\nStatistiken: Zeigt die Anzahl der Einträge und Kategorien zusammen mit weiteren statistischen Angaben an.\nSynchronisieren: Die Einträge von {5} und {6} können synchronisiert werden.\nEinstellungen: Die Einstellungen von {7} können angezeigt und verändert werden.\nAutomatisches Beenden: {8} wird automatisch nach einer gewissen Zeit der Nichtnutzung beendet.");
    }
    /**
     * Fills the table with English text under the same kind of keys as loadGerman. Called after
     * loadGerman, it replaces the German value of each key it lists. Repeated keys here also end
     * with the last put.
     */
    private void loadEnglish() {
        translations.put("About",                                                "About");
        // English counterpart of the fixed trial message: the limit is a literal digit, not a
        // placeholder.
        translations.put("Thisisatrialversionthatsupportsonlyentries.",          "This is a trial version that is limited to 3 entries.\n\n");
        translations.put("Thisdevice",                                           "This device ");
        // This value and the next three begin in lower case and end with "\n\n", so each reads on
        // after "This device ".
        translations.put("supportsJSR75importandexportandJSR172synchronization.","supports JSR75 (import and export) and JSR172 (synchronization).\n\n");
        translations.put("supportsJSR75importandexportbutdoesnotsupportJSR172synchronization.",   "supports JSR75 (import and export) but does not support JSR172 (synchronization).\n\n");
        translations.put("supportsJSR172synchronizationbutdoesnotsupportJSR75importandexport.",   "supports JSR172 (synchronization) but does not support JSR75 (import and export).\n\n");
        translations.put("doesnotsupportJSR172synchronizationandJSR75importandexport.",  "does not support JSR172 (synchronization) and JSR75 (import and export).\n\n");
        translations.put("Ok",                                                   "Ok");
        translations.put("Cancel",                                               "Cancel");
        translations.put("ChangeMasterPassword",                                 "Change Master Password");
        translations.put("Changemasterpassword",                                 "Change master password");
        // The order differs from the German list, where "Warning" comes before this key. Order
        // does not matter, because each put targets its own key.
        translations.put("Pleaseenteryourcurrentandnewmasterpasswordpleasedon'tforgetit!", "Please enter your current and new master password - please don't forget it!");
        translations.put("Warning",                                              "Warning");
        translations.put("Currentmasterpassword",                                "Current master password");
        translations.put("Newmasterpassword",                                    "New master password");
        translations.put("Verifynewmasterpassword",                              "Verify new master password");
        translations.put("Update",                                               "Update");
        translations.put("Doyouwanttocheckforupdates?",                          "Do you want to check for updates?");
        translations.put("DeleteAllEntries",                                     "Delete All Entries");
        translations.put("Deleteallentries",                                     "Delete all entries");
        translations.put("Attention",                                            "Attention");
        // "\n" breaks put the question and the warning on separate lines, and the value ends with
        // a newline.
        translations.put("Doyoureallywanttodeleteallentries?Beverycareful!Ifyouproceedalldatawillbeerased.", "Do you really want to delete all entries?\nBe very careful! If you proceed all entries will be irrecoverable erased.\n");
        translations.put("DeleteCategory",                                       "Delete Category");
        // One quoted {0} for the category title.
        translations.put("Doyoureallywanttodeletethecategorywithtitle?",        "Do you really want to delete the category with title \"{0}\"?");
        translations.put("DeleteEntry",                                          "Delete Entry");
        translations.put("Doyoureallywanttodeletetheentrywithtitle?",            "Do you really want to delete the entry with title \"{0}\"?");
        translations.put("Go-to",                                                "Go-to");
        translations.put("Gotothefirstentrythatstartswith",                      "Go to the first entry that starts with");
        translations.put("Nocharactersentered.Pleaseretry.",                     "No characters entered. Please retry.");
        translations.put("Info",                                                 "Info");
        translations.put("Processingofdata.Pleasestand-by.",                     "Processing of data. Please stand-by.");
        // The same three placeholders as the German entry, in the same order.
        translations.put("Currentlyisinstalled.Thelatestversionis.Doyouwanttoinstalltheupdate?", "Currently {0} {1} is installed. The latest version is {2}. Do you want to install the update?");
        translations.put("Error",                                                "Error");
        // {0} and {1}, as in the German value.
        translations.put("Errorwhileupdating.Pleasevisittoupdatemanually.",      "Error while updating {0}. Please visit {1} to update manually.");
        translations.put("Activate",                                             "Activate");
        translations.put("Afterbuyingalicensefromyouwillreceiveanemailcontainingtheserialkeyrequiredtoactivate.Pleaseenterthiskeyhere", "After buying a license from {0} you will receive an email containing the serial key required to activate {1}. Please enter this key here");
        // {0} to {2}, the same indices as the German value.
        translations.put("MobileKnoxissuccessfullyactived.Thankyouforchoosing.", "{0} is successfully actived. Thank you for choosing {1} and {2}.");
        translations.put("Keyisnotvalid.Pleaseretry.",                           "Key is not valid. Please retry.");
        translations.put("Problemwithopeningtherecordstore.",                    "Problem while opening the recordstore.");
        translations.put("Problemwithopeningthesharecordstore.",                 "Problem while opening the SHA recordstore.");
        translations.put("Problemwithwritingdataintotherecordstore.",            "Problem with writing data into the recordstore.");
        translations.put("Problemwithreadingdatafromtherecordstore.",            "Problem with reading data from the recordstore.");
        translations.put("ManageEntries",                                        "Manage Entries");
        translations.put("Manageentries",                                        "Manage entries");
        translations.put("Whatdoyouwanttodo?",                                   "What do you want to do?");
        // A single {0} marking the push target.
        translations.put("Pushallentriesto",                                     "Push all entries to {0}");
        translations.put("NewCategory",                                          "New Category");
        translations.put("Pleaseenterthenameofthenewcategory",                   "Please enter the name of the new category");
        translations.put("Acategorywiththisnamealreadyexists.Pleaseretry.",      "A category with this name already exists. Please retry.");
        translations.put("Categorylengthistooshort.Theminimumisonecharacters.Pleaseretry.", "The length of the name of the category is too short. The minimum is one characters. Please retry.");
        // {0} marks the maximum length.
        translations.put("Categorylengthistoolong.Themaximumis.Pleaseshortenit.", "The length of the name of the category is too long. The maximum is {0} characters. Please shorten it.");
        translations.put("NewEntry",                                             "New Entry");
        translations.put("Category",                                             "Category");
        translations.put("Title",                                                "Title");
        translations.put("Content",                                              "Content");
        // {0} is the maximum; the quoted field name is literal text.
        translations.put("Contentlengthistoolong.Themaximumischaracters.Pleaseshortenit.", "The length of the text entered into the \"Content\" field is too long. The maximum is {0} characters. Please shorten it.");
        translations.put("Titlelengthistoolong.Themaximumischaracters.Pleaseshortenit.",   "The length of the text entered into the \"Title\" field is too long. The maximum is {0} characters. Please shorten it.");
        translations.put("PushAllEntries",                                       "Push All Entries");
        // {0} mid-sentence, and the value ends with "\n".
        translations.put("Doyoureallywanttopushallentriestothenexttimeyousynchronize?", "Do you really want to push all entries to {0} the next time you synchronize?\n");
        translations.put("Settings",                                             "Settings");
        translations.put("Enable",                                               "Enable");
        translations.put("AutomaticLogout",                                      "Automatic Logout");
        translations.put("Automaticlogout",                                      "Automatic logout");
        translations.put("Checkforupdates",                                      "Check for updates");
        translations.put("Import/Export",                                        "Import/Export");
        translations.put("Statistics",                                           "Statistics");
        translations.put("Synchronization",                                      "Synchronization");
        // A single {0}, at the end.
        translations.put("IPaddressorhostnameof",                                "Only required for DirectSync: IP address or hostname of {0}");
        // The same five placeholders as the German entry. For example, arguments 12, 3, 2 and 1
        // for {1} to {4} give "... stores 12 entries in 3 categories. 2 entries are marked as
        // modified. 1 entries are marked for removal."
        translations.put("MobileKnoxstoresentriesincategories.entriesaremarkedasmodified.entriesaremarkedforremoval.", "{0} stores {1} entries in {2} categories. {3} entries are marked as modified. {4} entries are marked for removal.");
        // Five placeholders, {0} to {4}, matching the German value.
        translations.put("PleasemakesurethattheIPaddressofiscorrectlyconfiguredinthesettings.Pleaseclickon\"Synchronize\"atbeforeyouproceed.", "You are using DirectSync. Please make sure that the IP address of {0} is correctly configured in the \"Settings\". Please make sure {1} is also configured to use DirectSync. Before you proceed, please click on the \"Synchronize\" icon of {2}. Please be reminded that synchronization is only working when the master passwords of {3} and {4} are equal.\n");
        translations.put("YouareusingServerSync.PleasemakesureisalsoconfiguredtouseServerSync.Beforeyouproceed,pleaseclickonthe\"Synchronize\"iconat.", "You are using ServerSync. Please make sure {0} is also configured to use ServerSync. Before you proceed, please click on the \"Synchronize\" icon of {1}. Please be reminded that synchronization is only working when the master passwords of {2} and {3} are equal.\n");
        translations.put("Back",                                                 "Back");
        translations.put("Pressthebackbuttontocanceltheautomaticlogoutprocedure.", "Press the \"Back\" button to cancel the automatic logout procedure.");
        translations.put("Synchronizationcompleted.",                            "Synchronization completed.");
        // {0} and {1} in the first sentence.
        translations.put("Masterpasswordsarenotequal.Synchronizationprocessisaborted.", "The master passwords of {0} and {1} are not equal. Synchronization process is aborted. Please make sure that master passwords are equal and retry.");
        translations.put("XMLerror",                                             "XML error");
        translations.put("Remoteerror.Pleasecheckyoursettings.",                 "Remote error. Please check your \"settings\".");
        translations.put("Databaseerror",                                        "Database error");
        translations.put("IOerror",                                              "IO error");
        translations.put("Remoteprocedurecallerror.Pleasecheckyoursettings.",    "Remote procedure call error. Please check your \"settings\".");
        // A single {0}.
        translations.put("Hostrunningnotfound.Pleasecheckyoursettings.",         "The host running {0} could not be found. Please check your \"settings\".");
        // {0} is the entry limit, and {1} follows in the activation sentence.
        translations.put("Thisisatrialversionthatislimitedtoentries.ToactivatepleaseclickOptions->Activateandfollowtheinstructions.", "This is a trial version that is limited to {0} entries. To activate {1} please click \"Options->Activate\" and follow the instructions.");
        translations.put("Masterpasswordincorrect.Pleaseretry.",                 "Master password incorrect. Please retry.");
        translations.put("Aproblemwiththeencodingoccurred.",                     "A problem with the encoding occurred.");
        translations.put("Filedoesnotexist.Pleaseselectanotherfilenameandretry.", "File does not exist. Please select another filename and retry.");
        translations.put("Fileisnotreadable.Pleaseselectanotherfilenameandretry.", "File is not readable. Please select another filename and retry.");
        translations.put("Importcompleted.",                                     "Import completed.");
        translations.put("Importisnotcompleted.",                                "Import is not completed.");
        translations.put("Errorwhileaccessingthefile.",                          "Error while accessing the file.");
        translations.put("Errorcausedbysecuritybreach.",                         "Error caused by security breach.");
        translations.put("Errorwhileparsingthefile.",                            "Error while parsing the file.");
        translations.put("Errorwhileaccessingthefilesystem.",                    "Error while accessing the file system.");
        // One quoted {0} for the searched text.
        translations.put("Noentryfoundthatstartswith.Pleaseretry.",              "No entry found that starts with \"{0}\". Please retry.");
        translations.put("Fileexists.Pleaseselectanotherfilenameandretry.",      "File exists. Please select another filename and retry.");
        translations.put("Exportcompleted.",                                     "Export completed.");
        // One quoted {0} for the category name.
        translations.put("Categorywithtitlecannotbedeletedbecauseitisnotempty.Pleaseclearitbeforeyouretry.", "Category with name \"{0}\" cannot be deleted because it is not empty. Please clear it before you retry.");
        translations.put("Thelatestversionofisinstalled.",                       "The latest version of {0} is installed.");
        translations.put("Errorwhileaccessingversioninformation.",               "Error while accessing version information.");
        translations.put("Masterpasswordchangecompleted.",                       "Master password successfully changed.");
        translations.put("Currentmasterpasswordincorrect.Pleaseretry.",          "Current master password incorrect. Please retry.");
        // Two quoted placeholders, {0} and {1}.
        translations.put("Passwordsarenotequal.Pleaseretry.",                    "\"{0}\" and \"{1}\" are not equal. Please retry.");
        translations.put("Password",                                             "Password");
        translations.put("Pleaseenteryourmasterpassword",                        "Please enter your master password");
        translations.put("Welcome",                                              "Welcome");
        translations.put("Exit",                                                 "Exit");
        translations.put("Leave",                                                "Leave");
        translations.put("Newentry",                                             "New entry");
        translations.put("Newcategory",                                          "New category");
        translations.put("Delete",                                               "Delete");
        // This line and the next two repeat earlier keys with identical text, so nothing changes
        // for lookups.
        translations.put("Import/Export",                                        "Import/Export");
        translations.put("Changemasterpassword",                                 "Change master password");
        translations.put("Manageentries",                                        "Manage entries");
        translations.put("Synchronize",                                          "Synchronize");
        // {0} to {2}, as in the German value.
        translations.put("Youstartedthefirsttime.ToaddentriespleaseclickOptions->Newentry.Enjoyusingand!", "You started {0} the first time. To add entries please click \"Options->New entry\". Enjoy using {1} and {2}!");
        translations.put("Passwordsdonotmatch.",                                 "\"{0}\" and \"{1}\" do not match.");
        translations.put("Modify",                                               "Modify");
        translations.put("Whatdoyouwanttodo?",                                   "What do you want to do?");
        translations.put("Importentries",                                        "Import entries");
        translations.put("Exportallentries",                                     "Export all entries");
        translations.put("Import",                                               "Import");
        translations.put("Export",                                               "Export");
        translations.put("Exportisnotcompleted.",                                "Export is not completed");
        translations.put("Location",                                             "Location");
        translations.put("Pathandfilename",                                      "Path and filename");
        // The same key as in loadGerman, inner space included. Loading English replaces the German
        // text stored under it.
        translations.put("AllentrieswillbestoredinanencryptedXMLfile.Pleaseselectlocation,path,and ilename.", "All entries will be stored in an encrypted XML file. Please select location, path, and filename.");
        translations.put("Titlecontainsnewlines.Newlinesarereplacedbyspaces.",   "Title contains new lines. New lines are replaced by spaces.");
        translations.put("AboutText",                                            "Please visit {0} for more information.\n\nExclusively distributed worldwide by\n{1}\n\nTechnical realisation by\n{2}");
        translations.put("Language",                                             "Language");
        translations.put("SyncMode",                                             "Mode of synchronization");
        translations.put("Help",                                                 "Help");
        // {0} is the only placeholder in this heading.
        translations.put("AimOfMobileKnox",                                      "Aim of {0}");
        translations.put("isasecurepasswordmanagerwithmultiplefeaturesandseveralwaysofsynchronization", "{0} is a secure password manager with multiple features. By remembering only one master password all sensitive data like PINs, passwords, login names, and credit card numbers are securily protected. A number of nice features such as categories, automatic logout, go-to, import, export, statistics, update checker, and synchronization make the daily usage simple and easy.");
        translations.put("UseOfKeys",                                            "Use of Keys");
        translations.put("Keysrepresentingcharactersnumbersandspecialcharacters", "Keys representing characters, numbers, and special characters can be used to enter text. So-called soft keys and navigation keys can be used to navigate through menus and lists.");
        translations.put("DescriptionofFeatures",                                "Description of Features");
        // Nine placeholders, {0} to {8}, on the same feature lines as in the German value, with
        // each line ended by "\n".
        translations.put("DescriptionofFeaturesGotojumpstothefirstentry",        "Go-to: {0} jumps to the first entry that starts with the entered string.\nNew entry: A new entry can be added.\nNew category: A new category can be added.\nDelete: Deletes an entry or a category.\nChange master password: The master password used by {1} can be changed.\nManage entries: The stored entries can be deleted or pushed to {2}.\nCheck for updates: Check if a new version of {3} is available. If so, the new version can be installed.\nImport: Imports entries into {4} from a file.\nExport: The stored entries can be exported to a file.\nStatistics: The number of entries and the number of categories together with other statistical information is shown.\nSynchronization: The entries of {5} and {6} can be synchronized.\nSettings: The settings of {7} can be shown and changed.\nAutomatic logout: {8} is closing automatically after a certain idle period.");
    }
    }
