/*
 * Fills the static text fields declared in mResources with one set of Indonesian interface
 * strings, all in a single load() call. Each statement overwrites one field, so after load() runs,
 * the text on screen comes from whichever code last assigned these fields. Arrays are built fresh
 * on each call rather than edited in place. Most are built whole and then stored. A few are first
 * bound to their field and then filled slot by slot. No field is read back, so single assignments
 * can be reordered freely, but each fill sequence must stay after the statement that creates its
 * array.
 */
package nro;

/**
 * The class extends mResources, yet load() names every field through mResources. That compiles
 * only because the fields are static, so these writes change the one shared copy that every reader
 * of mResources sees.
 */
final public class T3
extends mResources
{
    /**
     * Takes no arguments, returns nothing and reads nothing; it only assigns. There is no locking,
     * so a thread reading these fields while load() runs can see a mix of earlier and new strings.
     * It has to finish before any screen draws text if this language is to appear.
     */
    public static void load()
    {
        // Field names often do not match the text they receive. gm, for instance, gets a question
        // about changing server. To find where a string appears, follow the code that reads the
        // field rather than guessing from its name.
        mResources.gm = "Apakah Anda ingin mengubah server?";
        mResources.chooseDefaultsv = "Pergi ke Whis (Beerus Planet) untuk mempelajari keterampilan";
        mResources.winLose = "Saat mencapai kemahiran maksimum, pergi ke Whis (Beerus Planet) untuk meningkatkan keterampilan Anda";
        mResources.learnSkill = "Kecakapan";
        mResources.updSkill = "Delete account";
        mResources.notiINAPP = "Anda membeli banyak permata hari ini. Mari kita coba lagi besok!";
        mResources.notiRuby = "Saat menjual dengan sukses, Anda akan menerima Ruby non Gem. Apakah Anda ingin melanjutkan menyerahkan?";
        mResources.equip = "Mengalati";
        mResources.unlock = "Unlock";
        mResources.radaCard = "Buku koleksi";
        mResources.not_enough_money_1 = "Uang tidak";
        mResources.functionMaintain1 = "Fungsi dalam maintenance.";
        mResources.nhatvatpham = "Yakin ingin memilih barang ini ?";
        mResources.tang = "Tingkat";
        mResources.den = "bergeser ke";
        mResources.kquaVongQuay = "Hasil angka keberuntungan";
        mResources.quayso = "Siapa yang harus dipilih";
        mResources.gameInfo = "Pemberitahuan";
        mResources.useGem = "Auto terlahir kembali";
        mResources.autoFunction = "Auto fungsi";
        mResources.sure_fusion = "Apakah kamu yakin fusion selamanya dengan muridmu? Kamu akan kehilangan muridmu dan perlengkapan semua murid, dan semua power muridmu kan ditambahkan ke potensial anda";
        mResources.fusionForever = "Fusion selama-lamanya";
        // The trailing space is part of the value, so anything appended directly after this label
        // stays separated from it; trimming it would run the words together.
        mResources.fusion = "Fusion dance ";
        mResources.vuilongnhapduthongtin = "Masukkan informasi lengkap";
        mResources.choitiep = "Terus";
        mResources.gohome = "Pulang";
        mResources.status = "Status";
        mResources.attack = "Serang";
        mResources.defend = "Lindungi";
        mResources.follow = "Ikut";
        mResources.pet = "Murid";
        mResources.maychutathoacmatsong = "Koneksi gagal, harap coba kembali";
        mResources.cauhinhthap = "Grafik rendah";
        mResources.cauhinhcao = "Grafik tinggi";
        mResources.taidulieu = "Download";
        mResources.xoadulieu = "Hapus data";
        mResources.deletaDataNote = "Kamu harus manghapus data ketika data game error. Setelah selesai manghapus, kamu harus download data lagi untuk bermain.";
        mResources.huy = "Batal";
        mResources.taidulieudechoi = "Harap download data untuk main";
        mResources.combineSpell = "Abracadabra...";
        mResources.combineSuccess = "Selamat sayangku";
        mResources.combineFail = "Semoga beruntung lain kali sayangku";
        // The gem price is written into the sentence itself. Nothing here ties it to a cost value,
        // so if the price changes, this text must be edited by hand. The same applies to the
        // prices in DIES and world_channel_5_luong below.
        mResources.fastQuestion = "Apakah kamu ingin ke masa depan dengan 1 gem?";
        mResources.remain = "Naikkan kecepatan";
        mResources.turnOnAnalog = "Analog";
        mResources.turnOffAnalog = "Analog";
        mResources.analog = "Analog";
        mResources.inventory_Pass = "Persediaan Sandi";
        mResources.input_Inventory_Pass = "Masukkan password keamanan";
        // The six-digit rule appears only as message text. This loader checks nothing, so the text
        // and whatever code enforces the length must be kept in step separately.
        // ALERT_PRIVATE_PASS_1 below states the same six-character length.
        mResources.input_Inventory_Pass_wrong = "Password keamanan harus berupa 6 angka";
        mResources.regNote = "Harap masukkan nomor HP atau email, kemudian masukkan password untuk membuat account baru";
        mResources.note = "Kamu akan kehilangan account kamu selamanya jika kamu berganti ke account yang lain. Apakah kamu setuju?";
        mResources.REGISTOPROTECT = "Daftar untuk melindungi account";
        mResources.finishBomong = "Kamu harus menyelesaikan misi mencari Dragon Ball bintang 6 untuk recharge";
        mResources.charger = "Forum and Beli lebih gems";
        mResources.napngoc = "Beli lebih gems";
        mResources.notYetSell = "Tidak ada item untuk dibeli";
        mResources.getUp = "Tekan atas untuk mendapatkan lebih banyak";
        mResources.getDown = "Tekan bawah untuk mendapatkan lebih banyak";
        mResources.page = "Halaman";
        mResources.upTop = "Ke atas";
        // The embedded \n splits the label over two lines where it is drawn. The chat variants on
        // the following lines carry the same meaning on one line without a break.
        mResources.kiguiXu = "Serahkan dengan\ngold";
        mResources.kiguiLuong = "Serahkan dengan\ngem";
        mResources.kiguiXuchat = "Beri dengan gold";
        mResources.kiguiLuongchat = "Beri dengan gem";
        mResources.huykigui = "Batal\nmenyerahkan";
        mResources.nhantien = "Ambil\nuang";
        mResources.daban = "Terjual";
        mResources.dangban = "Menjual";
        mResources.kigui = "Serahkan";
        mResources.turnOnSound = "Swara";
        mResources.turnOffSound = "Swara";
        mResources.no_enemy = "Tidak ada musuh";
        mResources.selectServer2 = "Pilih server";
        mResources.rank = "Peringkat";
        // There are deliberate spaces at both ends, so the label can sit between a number and
        // other text without extra padding. achievement_point below is padded the same way.
        mResources.active_point = " Active point ";
        mResources.REGISTERING = "Mendaftar";
        mResources.SENTMSG = "Pesan terkirim, harap tunggu konfirmasi";
        mResources.NOSENDMSG = "Pesan tidak bisa dikirim. Harap periksa account anda dan mulai kembali game-nya";
        mResources.MOVEFORPET = "User untuk\nmurid";
        mResources.sendMsgSuccess = "Pesan terkirim";
        mResources.cannotSendMsg = "Pesan tidak bisa dikirim";
        mResources.sendGuessMsgSuccess = "Selamat, kamu baru saja berhasil mengirim pesan yang diprediksi.";
        mResources.sendMsgFail = "Pengiriman pesan gagal.";
        mResources.ALERT_PRIVATE_PASS_1 = "Password harus sepanjang 6 karakter (huruf)";
        mResources.ALERT_PRIVATE_PASS_2 = "Masukkan nomor untuk password pribadi saja";
        mResources.INPUT_PRIVATE_PASS = "Masukkan password pribadi";
        mResources.change_account = "Pilih akun";
        mResources.userBlank = "Email atau nomor HP tidak dimasukkan";
        mResources.passwordBlank = "Password tidak dimasukkan";
        mResources.accTooShort = "Nama account harus lebih panjang dari 5 karakter";
        mResources.phoneInvalid = "Nomor HP tidak berlaku. Harap masukkan dengan format berikut: 0912345678 atau 84918765432";
        mResources.emailInvalid = "Email tidak berlaku. Harap masukkan seperti format berikut: yournamehere@yahoo.com atau yournamehere@gmail.com";
        // Ends in a line break that is part of the value. Removing it changes how the label lines
        // up with anything drawn or appended after it. forgetPass, plsCheckAcc and the from_
        // strings end the same way.
        mResources.registerNewAcc = "Daftarkan account\nbaru\n";
        mResources.selectServer = "Pilih\nserver";
        mResources.forgetPass = "Lupa pass\n";
        mResources.password = "Password";
        // The chained assignment creates one two-element array and binds it to both the local and
        // the field. The two element writes that follow therefore fill the field's own array.
        // Because each call makes a new array, any reference to the old array held elsewhere keeps
        // the old text.
        String[] registerHint = mResources.registerHint = new String[2];
        registerHint[0] = "Tidak memiliki account? Harap";
        registerHint[1] = "memilih menu daftar";
        mResources.msg = "Pesan";
        // Like the other two-element label arrays below, index 0 is the first line and index 1 the
        // second. An empty second entry means the label fits on one line.
        mResources.msgg = new String[]{"Pesan", ""};
        mResources.no_msg = "Tidak ada pesan";
        mResources.cancelAccountProtection = "Apakah kamu ingin membatalkan fungsi perlindungan account";
        mResources.plsCheckAcc = "Harap periksa informasi account dengan baik untuk me-recover account. Jika lupa password\n";
        mResources.phone = "Nomor HP";
        mResources.email = "Email";
        mResources.acc = "Acc";
        mResources.pwd = "Pwd";
        mResources.goToWebForPassword = "Untuk me-recover password harap kunjungi website http://portal.example/matkhau";
        mResources.dragon_ball = "Dragon Ball";
        mResources.character = "Karakter";
        mResources.account = "Account";
        mResources.account_server = "Server account";
        mResources.char_name_blank = "Nama karakter tidak dimasukkan";
        mResources.char_name_short = "Nama karakter terlalu pendek";
        mResources.char_name_long = "Nama karakter tidak bisa lebih dari 15 huruf";
        mResources.changeNameChar = "Nama karakter harus diganti";
        mResources.char_name = "Nama karakter";
        mResources.login = "Masuk";
        mResources.login2 = "Masuk";
        mResources.register = "Daftar";
        mResources.REVENGE = "Balas dendam";
        mResources.WAIT = "Tunggu";
        mResources.PLEASEWAIT = "Harap tunggu";
        mResources.CONNECTING = "Menyambung";
        // The trailing space keeps the text separate from whatever follows it when joined, for
        // example a progress figure.
        mResources.downloading_data = "Downloading ";
        mResources.pls_restart_game_error = "Error! Harap ulang kembali game.";
        mResources.aF = "Error!";
        mResources.change_zone = "Ubah zona";
        mResources.select_zone = "Pilih zona";
        mResources.website = "Website\nforum";
        mResources.server = "Server";
        // Same pattern as registerHint: the field holds the new five-slot array before slots 0 to
        // 4 are written, so the order of these element writes is free but they must come after
        // this line.
        String[] menuTabs = mResources.menuTabs = new String[5];
        menuTabs[0] = "Inventory";
        menuTabs[1] = "Kriya";
        menuTabs[2] = "Potential";
        menuTabs[3] = "Info";
        menuTabs[4] = "Perlengkapan";
        // Entries are positional. Slot 0 is empty, and the other two end with a colon, ready for a
        // value to follow.
        mResources.MENUME = new String[]{"", "Planit:", "Rambut:"};
        mResources.MENUGENDER = new String[]{"Earth", "Namekian", "Saiyan"};
        // Ten entries in a fixed order. Inserting or removing one shifts the index of every entry
        // after it.
        mResources.CHAR_ORDER = new String[]{"Tantangan", "Praktek", "PK", "Tambah teman", "Undang clan", "Recover", "Informasi", "Chat pribadi", "Undang ke clan", "Blok undangan ke clan"};
        // Each tab is a {first line, second line} pair, with a hyphen ending the first part when a
        // word is split. mainTab2 is mainTab1 with a Clan tab inserted at index 3, which moves
        // Func-tion from index 3 to index 4.
        mResources.mainTab1 = new String[][]{{"Quest", ""}, {"Inven-", "tory"}, {"Skill", ""}, {"Func-", "tion"}};
        mResources.mainTab2 = new String[][]{{"Quest", ""}, {"Inven-", "tory"}, {"Skill", ""}, {"Clan", ""}, {"Func-", "tion"}};
        // petMainTab2 repeats the first two tabs of petMainTab and leaves out the third, inventory
        // pair.
        mResources.petMainTab = new String[][]{{"Dis-", "ciple"}, {"Status", ""}, {"Inven-", "tory"}};
        mResources.petMainTab2 = new String[][]{{"Dis-", "ciple"}, {"Status", ""}};
        // Both key arrays have ten slots: five labels followed by five empty strings. Slot i holds
        // the same position in each. The qwerty set names letters Q to T, and the other set names
        // the digits 7, 8, 9, 1 and 3. Changing the length of one but not the other makes the two
        // disagree by index.
        mResources.key_skill_qwerty = new String[]{"Tambah\nQ", "Tambah\nW", "Tambah\nE", "Tambah\nR", "Tambah\nT", "", "", "", "", ""};
        mResources.key_skill = new String[]{"Tambah\n7", "Tambah\n8", "Tambah\n9", "Tambah\n1", "Tambah\n3", "", "", "", "", ""};
        mResources.SKILL_FAIL = "Teknik seranganmu tidak menambah point";
        mResources.HP_EMPTY = "Senzu Bean habis. Datang kembali untuk mengambil lagi";
        mResources.ZONE_HERE = "Kamu sudah di daerah ini";
        // These are sentence fragments meant to surround other words, such as a name and a place.
        // Keep each entry's wording able to join with its neighbours.
        mResources.DES_TASK = new String[]{"Fenemukan", "di", "untuk menerima quest.", "Kamu telah menyelesaikan semua quest di versi ini", "harap menunggu versi yang akan datang."};
        // Four entries. The last carries a line break and its own gem price, as noted for
        // fastQuestion.
        mResources.DIES = new String[]{"Darah habis", "Tunggu", "Kembali ke rumah", "Revive sekarang\n(1 gem)"};
        String[] searchTabs = mResources.searchTabs = new String[3];
        searchTabs[0] = "Peta";
        searchTabs[1] = "Penca\n-rian";
        searchTabs[2] = "Clan";
        // Seventeen entries. Some are pieces of one sentence split at a comma: read alone, entries
        // 11, 13 and 15 start mid-sentence, continuing 10, 12 and 14. Editing or reordering one
        // piece of such a pair without the other breaks the sentence.
        mResources.tips = new String[]{"Minta dari teman clanmu", "Semua skill bisa dipelajari dengan gratis di Kame-Sennin", "Jika kamu mempunya potential points yang cukup", "Kamu tidak bisa terbang atau menggunakan skill jika KI habis", "Serang monster dengan teman clan akan mendapatkan potential points lebih daripada latihan sendiri", "Berlatih bersama teman di zona yang tepat akan memberi potential points lebih daripada menyerang monster", "Saat diupgrade", "Senzu bean akan mengisi lebih banyak HP dan KI", "Log in setiap hari untuk mendapatkan Gem gratis", "Paha ayam akan mengisi HP dan KI sebanyak 100%. Tomat mengisi 100% KI. Wortel mengisi 100% HP.", "Pohon Senzu Bean akan berbuah secara berkala", "meskipun kamu offline", "Jika kamu tidak log in dalam 3 hari", "powermu akan menurun karena kemalasanmu", "Kekuatanmu akan berkurang saat menyerang monster", "tapi akan bertambah jika kamu berhenti", "Kehabisan Gem? Cari NPC Bora"};
        mResources.TASK_INPUT_CLASS = "Setelah bergabung di kelas, kamu akan menerima quest dari Kepala Sekolah";
        mResources.SERI_NUM = "Nomor seri";
        mResources.CARD_CODE = "Kode kartu";
        mResources.pay_card = "Pay Vina, Mobi, Viettel, VTC";
        mResources.pay_card2 = "Kartu bayar";
        mResources.serial_blank = "Harap masukkan nomor seri";
        mResources.card_code_blank = "Harap masukkan kode kartu";
        // Short suffixes, presumably for large amounts, so they are kept brief.
        mResources.billion = "bil";
        mResources.million = "mil";
        mResources.MENU = "Menu";
        mResources.CLOSE = "Tutup";
        mResources.DELETE = "Clear";
        mResources.CONTINUE = "Lanjut";
        mResources.USE = "Pakai";
        mResources.YES = "Ya";
        mResources.NO = "Tidak";
        mResources.EXIT = "Keluar";
        mResources.CHAT = "Chat";
        mResources.OK = "OK";
        mResources.remember = "Ingat";
        mResources.ACCEPT = "Terima";
        mResources.CANCEL = "Batal";
        mResources.SELECT = "Pilih";
        mResources.enter = "Enter";
        mResources.open_link = "Buka link";
        mResources.NEWCHAR = "Karakter baru";
        mResources.BACK = "Kembali";
        mResources.KILL = "Bunuh";
        mResources.KILLBOSS = "Bunuh boss";
        // Currency names are lower case so they can sit inside running text after a number.
        mResources.XU = "gold";
        mResources.LUONG = "gem";
        mResources.RUBY = "ruby";
        // Written to be followed by a value, just as CUU_SAT on the next line is written to follow
        // a name.
        mResources.PK_NOW = "PK Point kamu adalah";
        mResources.CUU_SAT = "menyerangmu";
        mResources.NOT_ENOUGH_MP = "Tidak cukup KI";
        mResources.you_receive = "Kamu menerima";
        mResources.LEARN_SKILL = "Kamu telah mempelajari";
        mResources.friend = "Teman";
        mResources.enemy = "Musuh";
        mResources.no_friend = "Tidak ada teman";
        mResources.chat_world = "World chat";
        mResources.change_flag = "Ganti bendera";
        mResources.option = "Pilihan";
        mResources.increase_vga = "Naikkan resolusi (device kuat)";
        mResources.decrease_vga = "Turunkan resolusi (device lemah)";
        mResources.serverchat_off = "Kabar Server";
        mResources.aura_on = "Aura khusus";
        mResources.aura_on2 = "Aura daya";
        mResources.x1Screen = "Layar kecil";
        mResources.x2Screen = "Layar besar";
        mResources.changeSizeScreen = "Apakah kamu ingin keluar untuk merubah ukuran layar?";
        mResources.chest = "Peti";
        // Two-part labels again. A word split across lines keeps its hyphen in part 0, as with
        // inventory and combine, while mapp and zonee leave part 1 empty.
        mResources.chestt = new String[]{"Peti", ""};
        mResources.inventory = new String[]{"Inven-", "taris"};
        mResources.combine = new String[]{"mengga-", "bungkan"};
        mResources.mapp = new String[]{"Peta", ""};
        mResources.item_give = new String[]{"membe-", "rikan"};
        mResources.item_receive = new String[]{"mene-", "rima"};
        mResources.zonee = new String[]{"Zona", ""};
        mResources.zone = "Zona";
        mResources.map = "Peta";
        mResources.item_receive2 = "Terima item";
        mResources.receive_upper = "Terima";
        mResources.receive_all = "Terima semua";
        mResources.go_to_quest = "Pergi ke titik berkedip di peta untuk pencarian";
        mResources.from_earth = "Hanya untuk Bumi\n";
        mResources.from_namec = "Hanya untuk Namekian\n";
        mResources.from_xayda = "Hanya untuk Saiyan\n";
        mResources.pow_request = "Power dibutuhkan";
        mResources.your_pow = "Power kamu";
        mResources.used = "Dipakai";
        mResources.place = "tempat";
        mResources.UPGRADE = "Upgrade";
        mResources.UPGRADING = "Sedang mengupgrade";
        mResources.make_shortcut = "Tambahkan\nShort cut";
        mResources.into_place = "di\ntempat";
        mResources.move_to_chest = "Pindahkan ke peti";
        mResources.move_to_chest2 = "Pindahkan ke peti";
        mResources.saying = "Chat";
        mResources.miss = "Meleset";
        mResources.donate = "Sumbang";
        mResources.receive = "Terima";
        mResources.press_twice = "Tekan dua kali";
        mResources.can_harvest = "Bisa memanen";
        // Both accept prompts end with an opening parenthesis that is not closed here, so the
        // closing text must come from whatever is appended to them.
        mResources.do_accept_qwerty = "Tekan Y untuk terima (";
        mResources.do_accept = "Tekan # untuk terima (";
        mResources.plsRestartGame = "Harap ulangi game";
        mResources.is_online = "Online";
        mResources.is_offline = "Offline";
        mResources.make_friend = "Berteman";
        mResources.chat_player = "Chat dengan pemain";
        mResources.chat_with = "Chat dengan";
        mResources.clan_capsuledonate = "Capsule Donate";
        mResources.clan_capsuleself = "Personal Capsule";
        mResources.clan_point = "Clan's Capsule";
        mResources.give_pea = "Berikan bean";
        mResources.receive_pea = "Terima bean";
        mResources.request_pea = "Minta bean";
        mResources.time = "waktu";
        mResources.received = "Diterima";
        mResources.power = "Power";
        mResources.join_date = "Tanggal bergabung";
        mResources.clan_leader = "Pemimpin Clan";
        mResources.clan_coleader = "Wakil pemimpin clan";
        mResources.power_point = "Power points";
        mResources.member = "Anggota";
        mResources.memberr = new String[]{"Anggota", ""};
        mResources.chatClan = new String[]{"Chat", "clan"};
        mResources.leaveClan = new String[]{"Menin-", "ggalkan"};
        mResources.createClan = new String[]{"Memb-", "uat"};
        mResources.findClan = new String[]{"Mene-", "mukan"};
        // Unlike the two-part labels around them, khau_hieuu and bieu_tuongg hold a single
        // element, so only index 0 exists.
        mResources.khau_hieuu = new String[]{"Slogan"};
        mResources.bieu_tuongg = new String[]{"Icon"};
        mResources.request_pea2 = new String[]{"Permintaan", "kacang"};
        mResources.level = "Level";
        mResources.clan_birthday = "Ulang tahun clan";
        mResources.clan_list = "Daftar clan";
        mResources.not_join_clan = "Tidak bergabung dengan clan";
        // Unlike registerHint, this array is filled while only the local refers to it and is
        // stored at the end. The field therefore switches from its old value to a complete
        // five-line array in one assignment.
        String[] clanEmptyLines = new String[5];
        clanEmptyLines[0] = "Kamulah satu-satunya";
        clanEmptyLines[1] = "anggota klan ini";
        clanEmptyLines[2] = "Seseorang bisa meminta untuk bergabung";
        clanEmptyLines[3] = "Kamu bisa memilih pemain lain";
        clanEmptyLines[4] = "untuk mengundang mereka ke clan";
        mResources.clanEmpty = clanEmptyLines;
        mResources.input_clan_name = "Masukkan nama clan";
        mResources.clan_name = "Nama clan";
        mResources.chat_clan = "Chat clan";
        mResources.input_clan_name_to_create = "Masukkan nama clan yang ingin kamu buat";
        mResources.input_clan_slogan = "Masukkan slogan clan";
        mResources.do_u_want_join_clan = "Apakah kamu ingin bergabung dengan clan?";
        mResources.select_clan_icon = "Pilih icon clan";
        mResources.request_join_clan = "Permintaan bergabung ke clan";
        mResources.view_clan_member = "Lihat anggota clan";
        mResources.create_clan_co_leader = "Memerintah wakil pemimpin\n";
        mResources.create_clan_leader = "Memerintah pemimpin\n";
        mResources.disable_clan_mastership = "Bubarkan";
        mResources.kick_clan_mem = "Keluarkan anggota";
        mResources.clan_name_blank = "Harap masukkan nama clan";
        mResources.clan_slogan_blank = "Harap masukkan slogan clan";
        mResources.cannot_find_clan = "Tidak bisa menemukan clan";
        mResources.ago = "lalu";
        mResources.findingClan = "Mencari clan";
        mResources.trade = "Bertukar";
        mResources.not_lock_trade = "Tidak mengunci transaksi";
        mResources.not_lock_trade_upper = "Transaksi tidak terkunci";
        mResources.locked_trade = "Transaksi terkunci";
        mResources.locked_trade_upper = "Transaksi dikunci";
        mResources.lock_trade = "Kunci transaksi";
        mResources.wait_opp_lock_trade = "Menunggu lawan mengunci transaksi";
        mResources.press_done = "Tekan 'Selesai'";
        mResources.done = "Selesai";
        mResources.opponent = "Lawan";
        mResources.you = "Kamu";
        mResources.mlock = "Kunci";
        mResources.money_trade = "Jumlah Transaksi";
        mResources.GETOUT = "Keluar";
        mResources.MOVEOUT = "Tinggalkan";
        mResources.SALE = "Jual";
        mResources.input_money_to_trade = "Masukkan uang untuk bertransaksi";
        mResources.input_money = "Masukkan uang";
        mResources.input_money_wrong = "Jumlah salah, harap ulang kembali";
        mResources.not_enough_money = "Uang tidak cukup, harap ulang kembali";
        mResources.input_quantity_to_trade = "Masukkan jumlah yang hendak ditukarkan";
        mResources.input_quantity = "Masukkan jumlah";
        mResources.input_quantity_wrong = "Jumlah salah, harap ulang kembali";
        mResources.already_has_item = "Kamu telah memiliki item ini";
        mResources.unlock_item_to_trade = "Harap diunlock sebelum bertukar item ini";
        mResources.root = "Dasar";
        mResources.need = "butuh";
        mResources.need_upper = "Butuh";
        mResources.free = "Bebas";
        mResources.select_item = "Pilih item";
        mResources.random = "Acak";
        mResources.say_hello = "Halo!";
        mResources.say_wat_do_u_want_to_buy = "Apa yang ingin kamu beli?";
        mResources.say_wat_do_u_want_to_buy2 = "Apa yang ingin kamu pelajari?";
        mResources.do_u_sure_to_trade = "Apakah kamu yakin ingin bertukar dengan item ini?";
        mResources.learn_with = "Belajar dengan";
        mResources.buy_with = "Beli dengan";
        mResources.can_not_do_when_die = "Kamu tidak bisa melakukan ini saat mati";
        mResources.use_for_combine = "Gunakan untuk kombinasi";
        mResources.use_for_trade = "Gunakan untuk bertukar";
        mResources.not_enough_luong_world_channel = "Tidak cukup gem untuk chat di world channel";
        mResources.world_channel_5_luong = "Chat di world channel (5 gem)";
        mResources.want_to_trade = "ingin bertukar dengan kamu, terima?";
        // hasJustUpgrade1 and hasJustUpgrade are the start and the joining word of one sentence,
        // with values placed between and after them.
        mResources.hasJustUpgrade1 = "Kamu baru saja mengupgrade";
        mResources.hasJustUpgrade = "ke";
        mResources.potential_to_learn = "potential untuk Master untuk belajar";
        mResources.potential_to_learn_tuyetKi = "potential untuk Whis untuk belajar";
        mResources.potential_point = "Potential points";
        mResources.achievement_point = " Achievement point ";
        mResources.increase = "bertambah";
        mResources.increase_upper = "Bertambah";
        // The 1 and 2 fields here, and in the pairs below, are two halves of one sentence with a
        // number between them. Change them together so the joined text still reads correctly.
        mResources.not_enough_potential_point1 = "Kamu hanya memiliki";
        mResources.not_enough_potential_point2 = "potential points. Mari latihan lagi untuk mendapatkannya.";
        mResources.use_potential_point_for1 = "Apakah kamu ingin menggunakan";
        mResources.use_potential_point_for2 = "potential pts untuk ditambahkan";
        mResources.for_HP = "untuk HP?";
        mResources.for_KI = "untuk KI?";
        mResources.for_hit_point = "untuk serangan?";
        mResources.for_crit = "untuk critical?";
        mResources.can_buy_from_Uron1 = "Saat kamu punya";
        mResources.can_buy_from_Uron2 = "potential points, kamu bisa meng-upgrade dengan gratis";
        mResources.can_buy_from_Uron3 = "Disamping itu kamu bisa membeli resep di Uron untuk belajar dengan cepat";
        mResources.HP = "HP";
        mResources.KI = "KI";
        mResources.hit_point = "Serang";
        mResources.armor = "Armor";
        mResources.vitality = "Vitality";
        mResources.critical = "Critical";
        mResources.cap_do = "Level";
        mResources.KI_consume = "Pemakaian KI:";
        mResources.cooldown = "Tenang";
        mResources.max_level_reach = "Level maksimum tercapai";
        mResources.next_level_require = "Level berikut dibutuhkan";
        mResources.potential = "potential";
        mResources.not_learn = "Belum dipelajari";
        mResources.learn_require = "Butuh";
        mResources.learn = "Belajar";
        // The amounts 20 and 1 appear only in the text. Nothing here links them to the values the
        // game actually grants.
        mResources.to_gain_20hp = "untuk mendapatkan 20 HP";
        mResources.to_gain_20mp = "untuk mendapatkan 20 MP";
        mResources.to_gain_1pow = "untuk mendapatkan 1 power point";
        // Three local arrays of three names each are gathered into a 3 by 3 table at the end.
        // hairStyleName[r][c] reads row r, entry c. For example, [1][2] is the third name of the
        // second local array.
        String[] earthHairNames = new String[3];
        earthHairNames[0] = "Gohan";
        earthHairNames[1] = "Krillin";
        earthHairNames[2] = "Yamcha";
        String[] namekHairNames = new String[3];
        namekHairNames[0] = "Dende";
        namekHairNames[1] = "Piccolo";
        namekHairNames[2] = "Kami";
        String[] saiyanHairNames = new String[3];
        saiyanHairNames[0] = "Vegeta";
        saiyanHairNames[1] = "Raditz";
        saiyanHairNames[2] = "Kakarot";
        mResources.hairStyleName = new String[][]{earthHairNames, namekHairNames, saiyanHairNames};
        mResources.quest_place = "Tempat quest";
        mResources.no_mission = "Kamu tidak memiliki quest.";
        mResources.reward_mission = "Hadiah karena selesai";
        mResources.achievement_mission = "Quest achievement";
        mResources.trangbi = "Perlengkapan";
        mResources.wat_do_u_want = "Apa yang ingin kamu lakukan";
        mResources.off = "Pilih";
        mResources.on = "Pilih";
        mResources.select_map = "Pilih tujuanmu";
        // onPlease and offPlease describe opposite actions, so swapping their text reverses what
        // the confirmation prompt tells the player.
        mResources.onPlease = "OK untuk menonaktifkan Dunia Saluran";
        mResources.offPlease = "OK untuk menyalakan world channel";
        mResources.playNew = "Game baru";
        mResources.playAcc = "Account bermain";
        // This is the last assignment. A new field should be given its text here as well. Any
        // static field that load() does not assign keeps whatever value it held before the call.
        mResources.nhanngoc = "Tidak mendaftar belum";
    }
}
