package com.vallalio.donor;

public final class R {
  private R() {}

  public static final class anim {
    private anim() {}

    public static int bottom_animation = 0x7f01000c;

    public static int top_animation = 0x7f010021;
  }

  public static final class array {
    private array() {}

    public static int array_andaman_nicobar_cities = 0x7f030000;

    public static int array_andaman_nicobar_districts = 0x7f030001;

    public static int array_andhra_pradesh_cities = 0x7f030002;

    public static int array_andhra_pradesh_districts = 0x7f030003;

    public static int array_arunachal_pradesh_cities = 0x7f030004;

    public static int array_arunachal_pradesh_districts = 0x7f030005;

    public static int array_assam_cities = 0x7f030006;

    public static int array_assam_districts = 0x7f030007;

    public static int array_bihar_cities = 0x7f030008;

    public static int array_bihar_districts = 0x7f030009;

    public static int array_blood_groups = 0x7f03000a;

    public static int array_blood_groups_new = 0x7f03000b;

    public static int array_chandigarh_cities = 0x7f03000c;

    public static int array_chandigarh_districts = 0x7f03000d;

    public static int array_chhattisgarh_cities = 0x7f03000e;

    public static int array_chhattisgarh_districts = 0x7f03000f;

    public static int array_dadra_nagar_haveli_cities = 0x7f030010;

    public static int array_dadra_nagar_haveli_districts = 0x7f030011;

    public static int array_daman_diu_cities = 0x7f030012;

    public static int array_daman_diu_districts = 0x7f030013;

    public static int array_default_cities = 0x7f030014;

    public static int array_default_districts = 0x7f030015;

    public static int array_delhi_cities = 0x7f030016;

    public static int array_delhi_districts = 0x7f030017;

    public static int array_genders = 0x7f030018;

    public static int array_goa_cities = 0x7f030019;

    public static int array_goa_districts = 0x7f03001a;

    public static int array_gujarat_cities = 0x7f03001b;

    public static int array_gujarat_districts = 0x7f03001c;

    public static int array_haryana_cities = 0x7f03001d;

    public static int array_haryana_districts = 0x7f03001e;

    public static int array_health_issues = 0x7f03001f;

    public static int array_himachal_pradesh_cities = 0x7f030020;

    public static int array_himachal_pradesh_districts = 0x7f030021;

    public static int array_indian_states = 0x7f030022;

    public static int array_jammu_kashmir_cities = 0x7f030023;

    public static int array_jammu_kashmir_districts = 0x7f030024;

    public static int array_jharkhand_cities = 0x7f030025;

    public static int array_jharkhand_districts = 0x7f030026;

    public static int array_karnataka_cities = 0x7f030027;

    public static int array_karnataka_districts = 0x7f030028;

    public static int array_kerala_cities = 0x7f030029;

    public static int array_kerala_districts = 0x7f03002a;

    public static int array_ladakh_cities = 0x7f03002b;

    public static int array_ladakh_districts = 0x7f03002c;

    public static int array_lakshadweep_cities = 0x7f03002d;

    public static int array_lakshadweep_districts = 0x7f03002e;

    public static int array_madhya_pradesh_cities = 0x7f03002f;

    public static int array_madhya_pradesh_districts = 0x7f030030;

    public static int array_maharashtra_cities = 0x7f030031;

    public static int array_maharashtra_districts = 0x7f030032;

    public static int array_manipur_cities = 0x7f030033;

    public static int array_manipur_districts = 0x7f030034;

    public static int array_meghalaya_cities = 0x7f030035;

    public static int array_meghalaya_districts = 0x7f030036;

    public static int array_mizoram_cities = 0x7f030037;

    public static int array_mizoram_districts = 0x7f030038;

    public static int array_nagaland_cities = 0x7f030039;

    public static int array_nagaland_districts = 0x7f03003a;

    public static int array_odisha_cities = 0x7f03003b;

    public static int array_odisha_districts = 0x7f03003c;

    public static int array_puducherry_cities = 0x7f03003d;

    public static int array_puducherry_districts = 0x7f03003e;

    public static int array_punjab_cities = 0x7f03003f;

    public static int array_punjab_districts = 0x7f030040;

    public static int array_rajasthan_cities = 0x7f030041;

    public static int array_rajasthan_districts = 0x7f030042;

    public static int array_reasons = 0x7f030043;

    public static int array_sikkim_cities = 0x7f030044;

    public static int array_sikkim_districts = 0x7f030045;

    public static int array_status = 0x7f030046;

    public static int array_tamil_nadu_cities = 0x7f030047;

    public static int array_tamil_nadu_districts = 0x7f030048;

    public static int array_telangana_cities = 0x7f030049;

    public static int array_telangana_districts = 0x7f03004a;

    public static int array_tripura_cities = 0x7f03004b;

    public static int array_tripura_districts = 0x7f03004c;

    public static int array_type = 0x7f03004d;

    public static int array_uttar_pradesh_cities = 0x7f03004e;

    public static int array_uttar_pradesh_districts = 0x7f03004f;

    public static int array_uttarakhand_cities = 0x7f030050;

    public static int array_uttarakhand_districts = 0x7f030051;

    public static int array_west_bengal_cities = 0x7f030052;

    public static int array_west_bengal_districts = 0x7f030053;
  }

  public static final class color {
    private color() {}

    public static int black = 0x7f060021;

    public static int buttonBackground = 0x7f06002c;

    public static int colorAccent = 0x7f060034;

    public static int colorPrimary = 0x7f060035;

    public static int colorPrimaryBorder = 0x7f060036;

    public static int colorPrimaryDark = 0x7f060037;

    public static int green = 0x7f06007b;

    public static int ic_launcher_background = 0x7f06007e;

    public static int ic_launcher_background_dark_background = 0x7f06007f;

    public static int ic_launcher_background_light_background = 0x7f060080;

    public static int ic_launcher_dark_background = 0x7f060081;

    public static int ic_launcher_full_background = 0x7f060082;

    public static int ic_launcher_label_background = 0x7f060083;

    public static int ic_launcher_light_background = 0x7f060084;

    public static int white = 0x7f060294;
  }

  public static final class drawable {
    private drawable() {}

    public static int background_button = 0x7f080057;

    public static int background_button_already_admin = 0x7f080058;

    public static int background_button_applied = 0x7f080059;

    public static int background_edit_text = 0x7f08005a;

    public static int borders = 0x7f08005b;

    public static int borders_new = 0x7f08005c;

    public static int circular_image = 0x7f080065;

    public static int dashboard_logo_background = 0x7f080079;

    public static int dashboard_logo_background_new = 0x7f08007a;

    public static int ic_baseline_add_24 = 0x7f0800d1;

    public static int ic_baseline_admin_panel_settings_24 = 0x7f0800d2;

    public static int ic_baseline_biotech_24 = 0x7f0800d3;

    public static int ic_baseline_dashboard_24 = 0x7f0800d4;

    public static int ic_baseline_done_24 = 0x7f0800d5;

    public static int ic_baseline_edit_24 = 0x7f0800d6;

    public static int ic_baseline_hourglass_bottom_24 = 0x7f0800d7;

    public static int ic_baseline_image_24 = 0x7f0800d8;

    public static int ic_baseline_person_search_24 = 0x7f0800d9;

    public static int ic_baseline_power_settings_new_24 = 0x7f0800da;

    public static int ic_baseline_question_answer_24 = 0x7f0800db;

    public static int ic_baseline_share_24 = 0x7f0800dc;

    public static int ic_baseline_star_rate_24 = 0x7f0800dd;

    public static int ic_baseline_video_24 = 0x7f0800de;

    public static int ic_gender_24 = 0x7f0800e0;

    public static int ic_outline_add_24 = 0x7f0800ea;

    public static int ic_outline_add_location_24 = 0x7f0800eb;

    public static int ic_outline_auto_graph_24 = 0x7f0800ec;

    public static int ic_outline_bloodtype_24 = 0x7f0800ed;

    public static int ic_outline_camera_alt_24 = 0x7f0800ee;

    public static int ic_outline_delete_24 = 0x7f0800ef;

    public static int ic_outline_feedback_24 = 0x7f0800f0;

    public static int ic_outline_fiber_new_24 = 0x7f0800f1;

    public static int ic_outline_groups_24 = 0x7f0800f2;

    public static int ic_outline_history_24 = 0x7f0800f3;

    public static int ic_outline_info_24 = 0x7f0800f4;

    public static int ic_outline_local_phone_24 = 0x7f0800f5;

    public static int ic_outline_location_city_24 = 0x7f0800f6;

    public static int ic_outline_location_on_24 = 0x7f0800f7;

    public static int ic_outline_lock_24 = 0x7f0800f8;

    public static int ic_outline_mail_24 = 0x7f0800f9;

    public static int ic_outline_medical_services_24 = 0x7f0800fa;

    public static int ic_outline_my_city_24 = 0x7f0800fb;

    public static int ic_outline_person_24 = 0x7f0800fc;

    public static int ic_outline_person_pin_24 = 0x7f0800fd;

    public static int ic_outline_report_24 = 0x7f0800fe;

    public static int ic_outline_share_24 = 0x7f0800ff;

    public static int ic_outline_weight_24 = 0x7f080100;

    public static int img = 0x7f080105;

    public static int img_1 = 0x7f080106;

    public static int img_2 = 0x7f080107;

    public static int img_3 = 0x7f080108;

    public static int label_light_svg = 0x7f080109;

    public static int label_svg = 0x7f08010a;

    public static int location_background = 0x7f08010b;

    public static int logo_dark_svg = 0x7f08010c;

    public static int logo_light_2_svg = 0x7f08010d;

    public static int logo_light_svg = 0x7f08010e;

    public static int outline_contacts_24 = 0x7f080138;

    public static int outline_message_24 = 0x7f080139;

    public static int outline_volunteer_activism_24 = 0x7f08013a;

    public static int sign_in_borders = 0x7f08013b;

    public static int thumb = 0x7f08013e;

    public static int track = 0x7f080141;
  }

  public static final class font {
    private font() {}

    public static int gilroy_black = 0x7f090000;

    public static int gilroy_black_italic = 0x7f090001;

    public static int gilroy_bold = 0x7f090002;

    public static int gilroy_bold_italic = 0x7f090003;

    public static int gilroy_extra_bold = 0x7f090004;

    public static int gilroy_extra_bold_italic = 0x7f090005;

    public static int gilroy_heavy = 0x7f090006;

    public static int gilroy_heavy_italic = 0x7f090007;

    public static int gilroy_light = 0x7f090008;

    public static int gilroy_light_italic = 0x7f090009;

    public static int gilroy_medium = 0x7f09000a;

    public static int gilroy_medium_italic = 0x7f09000b;

    public static int gilroy_regular = 0x7f09000c;

    public static int gilroy_regular_italic = 0x7f09000d;

    public static int gilroy_semi_bold = 0x7f09000e;

    public static int gilroy_semi_bold_italic = 0x7f09000f;

    public static int gilroy_thin = 0x7f090010;

    public static int gilroy_thin_italic = 0x7f090011;

    public static int gilroy_ultra_light = 0x7f090012;

    public static int gilroy_ultra_light_italic = 0x7f090013;
  }

  public static final class id {
    private id() {}

    public static int animationView = 0x7f0a0051;

    public static int autoCompleteReason = 0x7f0a0059;

    public static int btSendOTP = 0x7f0a006d;

    public static int btnAcceptVolunteer = 0x7f0a006e;

    public static int btnAddAdmin = 0x7f0a006f;

    public static int btnAddDeleteAdmins = 0x7f0a0070;

    public static int btnAddDonorPhoneNo = 0x7f0a0071;

    public static int btnAddDonors = 0x7f0a0072;

    public static int btnAddImageToGallery = 0x7f0a0073;

    public static int btnAddNewDonor = 0x7f0a0074;

    public static int btnAddPatientDetails = 0x7f0a0075;

    public static int btnAddVoluntaryDonationImage = 0x7f0a0076;

    public static int btnAdminPanel = 0x7f0a0077;

    public static int btnApply = 0x7f0a0078;

    public static int btnBloodRequirement = 0x7f0a0079;

    public static int btnBroadcast = 0x7f0a007a;

    public static int btnBroadcastAdmins = 0x7f0a007b;

    public static int btnBroadcastAllUsers = 0x7f0a007c;

    public static int btnBroadcastBloodGroupWise = 0x7f0a007d;

    public static int btnBroadcastMessages = 0x7f0a007e;

    public static int btnBroadcastStateWise = 0x7f0a007f;

    public static int btnChangeImage = 0x7f0a0080;

    public static int btnCompletedRequirements = 0x7f0a0081;

    public static int btnCurrentRequirements = 0x7f0a0082;

    public static int btnCurrentRequirementsInIndia = 0x7f0a0083;

    public static int btnCurrentRequirementsInYourState = 0x7f0a0084;

    public static int btnDeleteAdmin = 0x7f0a0085;

    public static int btnDeleteDonor = 0x7f0a0086;

    public static int btnDeleteRequirement = 0x7f0a0087;

    public static int btnDeleteUsers = 0x7f0a0088;

    public static int btnDetails = 0x7f0a0089;

    public static int btnEdit = 0x7f0a008a;

    public static int btnFailedRequirementsInIndia = 0x7f0a008b;

    public static int btnGoogle = 0x7f0a008c;

    public static int btnLoadData = 0x7f0a008d;

    public static int btnLogOut = 0x7f0a008e;

    public static int btnMessage = 0x7f0a008f;

    public static int btnNotSpam = 0x7f0a0090;

    public static int btnPhone = 0x7f0a0091;

    public static int btnProfile = 0x7f0a0092;

    public static int btnRegister = 0x7f0a0093;

    public static int btnRejectVolunteer = 0x7f0a0094;

    public static int btnReport = 0x7f0a0095;

    public static int btnReportedUsers = 0x7f0a0096;

    public static int btnRequirementComplete = 0x7f0a0097;

    public static int btnRequirementInComplete = 0x7f0a0098;

    public static int btnReviewStatus = 0x7f0a0099;

    public static int btnSave = 0x7f0a009a;

    public static int btnSearchDonor = 0x7f0a009b;

    public static int btnSearchDonors = 0x7f0a009c;

    public static int btnSearchUser = 0x7f0a009d;

    public static int btnShare = 0x7f0a009e;

    public static int btnSubmit = 0x7f0a009f;

    public static int btnUpdateUserDetails = 0x7f0a00a0;

    public static int btnUploadImage = 0x7f0a00a1;

    public static int btnVolunteers = 0x7f0a00a2;

    public static int cardAdminImage = 0x7f0a00a8;

    public static int cardUploadImageRequirement = 0x7f0a00a9;

    public static int cardView = 0x7f0a00aa;

    public static int clGalleryImage = 0x7f0a00bc;

    public static int constraintLayoutAboutUs = 0x7f0a00c6;

    public static int coordinatorLayout = 0x7f0a00cf;

    public static int drawerLayout = 0x7f0a00f3;

    public static int etAdditionalDetails = 0x7f0a0104;

    public static int etConfirmPassword = 0x7f0a0105;

    public static int etContactPersonMobileNo = 0x7f0a0106;

    public static int etContactPersonMobileNumber = 0x7f0a0107;

    public static int etContactPersonName = 0x7f0a0108;

    public static int etDonorMobileNumber = 0x7f0a0109;

    public static int etFeedback = 0x7f0a010a;

    public static int etHospital = 0x7f0a010b;

    public static int etMessage = 0x7f0a010c;

    public static int etName = 0x7f0a010d;

    public static int etNewPassword = 0x7f0a010e;

    public static int etOTP = 0x7f0a010f;

    public static int etPatientAge = 0x7f0a0110;

    public static int etPatientName = 0x7f0a0111;

    public static int etTitle = 0x7f0a0112;

    public static int etUnitsRequired = 0x7f0a0113;

    public static int etUserAge = 0x7f0a0114;

    public static int etUserEmail = 0x7f0a0115;

    public static int etUserMobile = 0x7f0a0116;

    public static int etUserWeight = 0x7f0a0117;

    public static int exo_player_view = 0x7f0a0138;

    public static int frame = 0x7f0a015f;

    public static int imgAboutUs = 0x7f0a0183;

    public static int imgAdmin = 0x7f0a0184;

    public static int imgDonationImage = 0x7f0a0185;

    public static int imgLogo = 0x7f0a0186;

    public static int imgLogoLabel = 0x7f0a0187;

    public static int imgNotificationImage = 0x7f0a0188;

    public static int imgUser = 0x7f0a0189;

    public static int linearLayout = 0x7f0a019f;

    public static int linearLayout2 = 0x7f0a01a0;

    public static int linearLayout3 = 0x7f0a01a1;

    public static int linearLayout4 = 0x7f0a01a2;

    public static int llBGrp = 0x7f0a01a5;

    public static int llDonorDetails = 0x7f0a01a6;

    public static int llDonorsCount = 0x7f0a01a7;

    public static int llProfile = 0x7f0a01a8;

    public static int llReportedUsersCount = 0x7f0a01a9;

    public static int llRolesOfAdmin = 0x7f0a01aa;

    public static int llSignIn = 0x7f0a01ab;

    public static int llState = 0x7f0a01ac;

    public static int llTitle = 0x7f0a01ad;

    public static int llUploadImageRequirement = 0x7f0a01ae;

    public static int llUserDetails = 0x7f0a01af;

    public static int loadingScreen = 0x7f0a01b0;

    public static int lottieAnimationView = 0x7f0a01b1;

    public static int menuAbout = 0x7f0a01ce;

    public static int menuAddAdmin = 0x7f0a01cf;

    public static int menuAddRequirement = 0x7f0a01d0;

    public static int menuAdminPanel = 0x7f0a01d1;

    public static int menuAppStatistics = 0x7f0a01d2;

    public static int menuCompletedRequirements = 0x7f0a01d3;

    public static int menuContactUs = 0x7f0a01d4;

    public static int menuCurrentRequirements = 0x7f0a01d5;

    public static int menuDashboard = 0x7f0a01d6;

    public static int menuDeleteAdmin = 0x7f0a01d7;

    public static int menuDonorCountTxt = 0x7f0a01d8;

    public static int menuFAQ = 0x7f0a01d9;

    public static int menuFeedback = 0x7f0a01da;

    public static int menuGallery = 0x7f0a01db;

    public static int menuGrpInfo = 0x7f0a01dc;

    public static int menuGrpIntents = 0x7f0a01dd;

    public static int menuGrpMisc = 0x7f0a01de;

    public static int menuGrpProfile = 0x7f0a01df;

    public static int menuGrpRequirements = 0x7f0a01e0;

    public static int menuGrpTotalDonors = 0x7f0a01e1;

    public static int menuHowToUse = 0x7f0a01e2;

    public static int menuInviteFriend = 0x7f0a01e3;

    public static int menuLogOut = 0x7f0a01e4;

    public static int menuMessageContactPerson = 0x7f0a01e5;

    public static int menuMessageEditor = 0x7f0a01e6;

    public static int menuNotReviewedImages = 0x7f0a01e7;

    public static int menuProfile = 0x7f0a01e8;

    public static int menuRateApp = 0x7f0a01e9;

    public static int menuReportUser = 0x7f0a01ea;

    public static int menuReportedImages = 0x7f0a01eb;

    public static int menuRequirement = 0x7f0a01ec;

    public static int menuReviewedImages = 0x7f0a01ed;

    public static int menuSearchDonors = 0x7f0a01ee;

    public static int menuWantToVolunteer = 0x7f0a01ef;

    public static int menuYourDonations = 0x7f0a01f0;

    public static int navigationView = 0x7f0a0215;

    public static int progressBar = 0x7f0a023d;

    public static int progress_bar = 0x7f0a023e;

    public static int recyclerViewAboutUs = 0x7f0a0244;

    public static int recyclerViewAdminsInIndia = 0x7f0a0245;

    public static int recyclerViewAllDonorsInIndia = 0x7f0a0246;

    public static int recyclerViewCompletedRequirements = 0x7f0a0247;

    public static int recyclerViewCompletedRequirementsInIndia = 0x7f0a0248;

    public static int recyclerViewCurrentRequirements = 0x7f0a0249;

    public static int recyclerViewCurrentRequirementsInIndia = 0x7f0a024a;

    public static int recyclerViewCurrentRequirementsInState = 0x7f0a024b;

    public static int recyclerViewDonors = 0x7f0a024c;

    public static int recyclerViewFAQs = 0x7f0a024d;

    public static int recyclerViewFailedRequirementsInIndia = 0x7f0a024e;

    public static int recyclerViewGalleryImages = 0x7f0a024f;

    public static int recyclerViewReportedUsers = 0x7f0a0250;

    public static int recyclerViewRequirementIDs = 0x7f0a0251;

    public static int recyclerViewRequirements = 0x7f0a0252;

    public static int recyclerViewVolunteers = 0x7f0a0253;

    public static int spinBGrp = 0x7f0a0289;

    public static int spinBGrpType = 0x7f0a028a;

    public static int spinCity = 0x7f0a028b;

    public static int spinDistrict = 0x7f0a028c;

    public static int spinGender = 0x7f0a028d;

    public static int spinHealth = 0x7f0a028e;

    public static int spinState = 0x7f0a028f;

    public static int spinStatus = 0x7f0a0290;

    public static int swipeRefresh = 0x7f0a02ab;

    public static int switchAvailable = 0x7f0a02ac;

    public static int switchVisibleAsAdmin = 0x7f0a02ad;

    public static int tILName = 0x7f0a02ae;

    public static int tILUserAge = 0x7f0a02af;

    public static int tILUserEmail = 0x7f0a02b0;

    public static int tILUserMobile = 0x7f0a02b1;

    public static int tILUserWeight = 0x7f0a02b2;

    public static int tableLayout = 0x7f0a02b4;

    public static int tableLayout2 = 0x7f0a02b5;

    public static int tableLayout3 = 0x7f0a02b6;

    public static int tablePatientDetails = 0x7f0a02b7;

    public static int textInputLayout = 0x7f0a02cc;

    public static int textInputLayout2 = 0x7f0a02cd;

    public static int textInputLayout3 = 0x7f0a02ce;

    public static int textInputLayout4 = 0x7f0a02cf;

    public static int textInputLayout5 = 0x7f0a02d0;

    public static int textView = 0x7f0a02d5;

    public static int textView2 = 0x7f0a02d6;

    public static int textView3 = 0x7f0a02d7;

    public static int textView4 = 0x7f0a02d8;

    public static int textView5 = 0x7f0a02d9;

    public static int textView6 = 0x7f0a02da;

    public static int textView7 = 0x7f0a02db;

    public static int textView8 = 0x7f0a02dc;

    public static int tilContactPersonMobileNo = 0x7f0a02ea;

    public static int tilDonorMobileNumber = 0x7f0a02eb;

    public static int tilMessage = 0x7f0a02ec;

    public static int tilMobile = 0x7f0a02ed;

    public static int tilNewPassword = 0x7f0a02ee;

    public static int tilOTP = 0x7f0a02ef;

    public static int tilTitle = 0x7f0a02f0;

    public static int toolbar = 0x7f0a02f6;

    public static int txtABNegativeDonorCountInIndia = 0x7f0a0303;

    public static int txtABPositiveDonorCountInIndia = 0x7f0a0304;

    public static int txtANegativeDonorCountInIndia = 0x7f0a0305;

    public static int txtAPositiveDonorCountInIndia = 0x7f0a0306;

    public static int txtAdditionalDetails = 0x7f0a0307;

    public static int txtAdmin = 0x7f0a0308;

    public static int txtAdminCity = 0x7f0a0309;

    public static int txtAdminName = 0x7f0a030a;

    public static int txtAdminState = 0x7f0a030b;

    public static int txtAdminsInIndia = 0x7f0a030c;

    public static int txtAdminsInIndiaCount = 0x7f0a030d;

    public static int txtAvailable = 0x7f0a030e;

    public static int txtBNegativeDonorCountInIndia = 0x7f0a030f;

    public static int txtBPositiveDonorCountInIndia = 0x7f0a0310;

    public static int txtBloodGroupType = 0x7f0a0311;

    public static int txtBloodGroupWiseDonors = 0x7f0a0312;

    public static int txtBombayBloodGroupDonorCountInIndia = 0x7f0a0313;

    public static int txtCall = 0x7f0a0314;

    public static int txtComplaintID = 0x7f0a0315;

    public static int txtCompletedDonationsInIndia = 0x7f0a0316;

    public static int txtCompletedDonationsInIndiaCount = 0x7f0a0317;

    public static int txtCompletedRequirement = 0x7f0a0318;

    public static int txtCompletedRequirementsCount = 0x7f0a0319;

    public static int txtCompletedRequirementsInIndia = 0x7f0a031a;

    public static int txtCompletedRequirementsInIndiaCount = 0x7f0a031b;

    public static int txtCompletionTimestamp = 0x7f0a031c;

    public static int txtContactPersonMobileNo = 0x7f0a031d;

    public static int txtContactPersonName = 0x7f0a031e;

    public static int txtCurrentLocation = 0x7f0a031f;

    public static int txtCurrentRequirement = 0x7f0a0320;

    public static int txtCurrentRequirementInCityCount = 0x7f0a0321;

    public static int txtCurrentRequirementInIndia = 0x7f0a0322;

    public static int txtCurrentRequirementInIndiaCount = 0x7f0a0323;

    public static int txtCurrentRequirementInState = 0x7f0a0324;

    public static int txtCurrentRequirementInStateCount = 0x7f0a0325;

    public static int txtDate = 0x7f0a0326;

    public static int txtDecision = 0x7f0a0327;

    public static int txtDescription = 0x7f0a0328;

    public static int txtDonationDate = 0x7f0a0329;

    public static int txtDonorBloodGroup = 0x7f0a032a;

    public static int txtDonorCity = 0x7f0a032b;

    public static int txtDonorCount = 0x7f0a032c;

    public static int txtDonorCountInIndia = 0x7f0a032d;

    public static int txtDonorDistrict = 0x7f0a032e;

    public static int txtDonorEmail = 0x7f0a032f;

    public static int txtDonorHealth = 0x7f0a0330;

    public static int txtDonorId = 0x7f0a0331;

    public static int txtDonorLastDonation = 0x7f0a0332;

    public static int txtDonorMobileNumber = 0x7f0a0333;

    public static int txtDonorName = 0x7f0a0334;

    public static int txtDonorState = 0x7f0a0335;

    public static int txtEditor = 0x7f0a0336;

    public static int txtEstablishedLocation = 0x7f0a0337;

    public static int txtFAQsAnswer = 0x7f0a0338;

    public static int txtFAQsQuestion = 0x7f0a0339;

    public static int txtFailedRequirementsInIndia = 0x7f0a033a;

    public static int txtFailedRequirementsInIndiaCount = 0x7f0a033b;

    public static int txtHospitalName = 0x7f0a033c;

    public static int txtHowToUseApp = 0x7f0a033d;

    public static int txtLastDonationDate = 0x7f0a033e;

    public static int txtLogo = 0x7f0a033f;

    public static int txtLogo2 = 0x7f0a0340;

    public static int txtMobileVerification = 0x7f0a0341;

    public static int txtNewVersionAvailable = 0x7f0a0342;

    public static int txtNextAvailableDonation = 0x7f0a0343;

    public static int txtNotificationMessage = 0x7f0a0344;

    public static int txtNotificationTitle = 0x7f0a0345;

    public static int txtONegativeDonorCountInIndia = 0x7f0a0346;

    public static int txtOPositiveDonorCountInIndia = 0x7f0a0347;

    public static int txtOtherBloodGroupDonorCountInIndia = 0x7f0a0348;

    public static int txtPatientAge = 0x7f0a0349;

    public static int txtPatientBloodGroup = 0x7f0a034a;

    public static int txtPatientCity = 0x7f0a034b;

    public static int txtPatientDistrict = 0x7f0a034c;

    public static int txtPatientMobileNo = 0x7f0a034d;

    public static int txtPatientName = 0x7f0a034e;

    public static int txtPatientState = 0x7f0a034f;

    public static int txtReason = 0x7f0a0350;

    public static int txtRegNo = 0x7f0a0351;

    public static int txtReportTimestamp = 0x7f0a0352;

    public static int txtReportedUsersCountInIndia = 0x7f0a0353;

    public static int txtReporterMobileNo = 0x7f0a0354;

    public static int txtReporterName = 0x7f0a0355;

    public static int txtRequiredFields = 0x7f0a0356;

    public static int txtRequirementID = 0x7f0a0357;

    public static int txtRequirementTimeStamp = 0x7f0a0358;

    public static int txtRolesOfAdmin = 0x7f0a0359;

    public static int txtSelectFromContact = 0x7f0a035a;

    public static int txtSelectFromContact2 = 0x7f0a035b;

    public static int txtSelectRequirement = 0x7f0a035c;

    public static int txtSendFeedback = 0x7f0a035d;

    public static int txtSetNewPassword = 0x7f0a035e;

    public static int txtSignIn = 0x7f0a035f;

    public static int txtSignInRegister = 0x7f0a0360;

    public static int txtState = 0x7f0a0361;

    public static int txtStateDonorCountInIndia = 0x7f0a0362;

    public static int txtStateWiseDonors = 0x7f0a0363;

    public static int txtStatus = 0x7f0a0364;

    public static int txtTitle = 0x7f0a0365;

    public static int txtUnitsRequired = 0x7f0a0366;

    public static int txtUploadDate = 0x7f0a0367;

    public static int txtUserId = 0x7f0a0368;

    public static int txtUserMobile = 0x7f0a0369;

    public static int txtUserMobileNumber = 0x7f0a036a;

    public static int txtUserName = 0x7f0a036b;

    public static int txtUsername = 0x7f0a036c;

    public static int txtVersionName = 0x7f0a036d;

    public static int txtVisibleAsAdmin = 0x7f0a036e;

    public static int txtVolunteers = 0x7f0a036f;

    public static int txtVolunteersCount = 0x7f0a0370;

    public static int txtWelcome = 0x7f0a0371;

    public static int view = 0x7f0a037c;

    public static int view10 = 0x7f0a037d;

    public static int view2 = 0x7f0a037e;

    public static int view3 = 0x7f0a037f;

    public static int view4 = 0x7f0a0380;

    public static int view5 = 0x7f0a0381;

    public static int view6 = 0x7f0a0382;

    public static int view7 = 0x7f0a0383;

    public static int view8 = 0x7f0a0384;

    public static int view9 = 0x7f0a0385;
  }

  public static final class layout {
    private layout() {}

    public static int activity_login = 0x7f0d001c;

    public static int activity_main = 0x7f0d001d;

    public static int activity_mobile_verification = 0x7f0d001e;

    public static int activity_new_password = 0x7f0d001f;

    public static int activity_register = 0x7f0d0020;

    public static int activity_splash_screen = 0x7f0d0021;

    public static int activity_video_player = 0x7f0d0022;

    public static int drawer_header = 0x7f0d0037;

    public static int fragment_about_us = 0x7f0d0043;

    public static int fragment_add_admin = 0x7f0d0044;

    public static int fragment_admin_panel = 0x7f0d0045;

    public static int fragment_admins_list = 0x7f0d0046;

    public static int fragment_all_donors = 0x7f0d0047;

    public static int fragment_app_statistics = 0x7f0d0048;

    public static int fragment_broadcast_group_wise = 0x7f0d0049;

    public static int fragment_broadcast_messages = 0x7f0d004a;

    public static int fragment_broadcast_notifications = 0x7f0d004b;

    public static int fragment_broadcast_users = 0x7f0d004c;

    public static int fragment_completed_requirements = 0x7f0d004d;

    public static int fragment_completed_requirements_in_india = 0x7f0d004e;

    public static int fragment_current_requirements = 0x7f0d004f;

    public static int fragment_current_requirements_in_india = 0x7f0d0050;

    public static int fragment_current_requirements_in_state = 0x7f0d0051;

    public static int fragment_dashboard = 0x7f0d0052;

    public static int fragment_delete_admin = 0x7f0d0053;

    public static int fragment_delete_user = 0x7f0d0054;

    public static int fragment_f_a_qs = 0x7f0d0055;

    public static int fragment_failed_requirements = 0x7f0d0056;

    public static int fragment_feedback = 0x7f0d0057;

    public static int fragment_gallery = 0x7f0d0058;

    public static int fragment_new_donor = 0x7f0d0059;

    public static int fragment_profile = 0x7f0d005a;

    public static int fragment_report = 0x7f0d005b;

    public static int fragment_reported_users = 0x7f0d005c;

    public static int fragment_required_donor_list = 0x7f0d005d;

    public static int fragment_requirement = 0x7f0d005e;

    public static int fragment_search_donors = 0x7f0d005f;

    public static int fragment_select_requirement = 0x7f0d0060;

    public static int fragment_update_user_details = 0x7f0d0061;

    public static int fragment_upload_donation_image = 0x7f0d0062;

    public static int fragment_upload_image = 0x7f0d0063;

    public static int fragment_volunteer = 0x7f0d0064;

    public static int fragment_volunteers_list = 0x7f0d0065;

    public static int fragment_volunteers_view = 0x7f0d0066;

    public static int fragment_your_donations = 0x7f0d0067;

    public static int list_item_about_us = 0x7f0d0068;

    public static int list_item_admin = 0x7f0d0069;

    public static int list_item_completed_requirement = 0x7f0d006a;

    public static int list_item_current_requirement_in_india = 0x7f0d006b;

    public static int list_item_donor = 0x7f0d006c;

    public static int list_item_faqs = 0x7f0d006d;

    public static int list_item_gallery_image = 0x7f0d006e;

    public static int list_item_reported_users = 0x7f0d006f;

    public static int list_item_requirements = 0x7f0d0070;

    public static int list_item_roles_of_admin = 0x7f0d0071;

    public static int list_item_state_wise_count = 0x7f0d0072;

    public static int list_item_upload_image_requirements = 0x7f0d0073;

    public static int list_item_volunteer = 0x7f0d0074;

    public static int list_item_your_donations = 0x7f0d0075;

    public static int loading_screen_layout = 0x7f0d0076;

    public static int spinner_layout = 0x7f0d00bb;
  }

  public static final class menu {
    private menu() {}

    public static int admin_add_delete_admin_menu = 0x7f0e0000;

    public static int bottom_navigation_menu = 0x7f0e0001;

    public static int gallery_menu = 0x7f0e0002;

    public static int home_menu_drawer = 0x7f0e0003;

    public static int message_contact_person = 0x7f0e0004;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int background_dark_image = 0x7f0f0000;

    public static int background_light_image = 0x7f0f0001;

    public static int ic_launcher = 0x7f0f0002;

    public static int ic_launcher_background_dark = 0x7f0f0003;

    public static int ic_launcher_background_dark_foreground = 0x7f0f0004;

    public static int ic_launcher_background_dark_round = 0x7f0f0005;

    public static int ic_launcher_background_light = 0x7f0f0006;

    public static int ic_launcher_background_light_foreground = 0x7f0f0007;

    public static int ic_launcher_background_light_round = 0x7f0f0008;

    public static int ic_launcher_dark = 0x7f0f0009;

    public static int ic_launcher_dark_foreground = 0x7f0f000a;

    public static int ic_launcher_dark_round = 0x7f0f000b;

    public static int ic_launcher_full = 0x7f0f000c;

    public static int ic_launcher_full_foreground = 0x7f0f000d;

    public static int ic_launcher_full_round = 0x7f0f000e;

    public static int ic_launcher_label = 0x7f0f000f;

    public static int ic_launcher_label_foreground = 0x7f0f0010;

    public static int ic_launcher_label_round = 0x7f0f0011;

    public static int ic_launcher_light = 0x7f0f0012;

    public static int ic_launcher_light_foreground = 0x7f0f0013;

    public static int ic_launcher_light_round = 0x7f0f0014;

    public static int ic_launcher_round = 0x7f0f0015;

    public static int label = 0x7f0f0016;

    public static int logo_dark = 0x7f0f0017;

    public static int logo_full = 0x7f0f0018;

    public static int logo_light = 0x7f0f0019;
  }

  public static final class raw {
    private raw() {}

    public static int heart_load = 0x7f110002;

    public static int loading = 0x7f110003;

    public static int loading_1 = 0x7f110004;

    public static int loading_2 = 0x7f110005;

    public static int volunteer = 0x7f110006;
  }

  public static final class string {
    private string() {}

    public static int _0 = 0x7f120000;

    public static int a_neg_ve_donors = 0x7f120001;

    public static int a_ve_donors = 0x7f120002;

    public static int ab_neg_ve_donors = 0x7f120003;

    public static int ab_ve_donors = 0x7f120004;

    public static int about_us = 0x7f120020;

    public static int accept = 0x7f120021;

    public static int add = 0x7f120023;

    public static int add_admin = 0x7f120024;

    public static int add_delete_admin = 0x7f120025;

    public static int add_donor = 0x7f120026;

    public static int add_donor_details_phone_number = 0x7f120027;

    public static int add_requirement = 0x7f120028;

    public static int add_requirement_details = 0x7f120029;

    public static int add_voluntary_donation = 0x7f12002a;

    public static int add_volunteer = 0x7f12002b;

    public static int added_requirement_successfully_click_yes_to_search_for_donors = 0x7f12002c;

    public static int additional_details = 0x7f12002d;

    public static int additional_details_ = 0x7f12002e;

    public static int additional_details__ = 0x7f12002f;

    public static int admin = 0x7f120030;

    public static int admin_control_panel = 0x7f120031;

    public static int admin_mobile_number = 0x7f120032;

    public static int admin_panel = 0x7f120033;

    public static int admin_rights_required = 0x7f120034;

    public static int age = 0x7f120035;

    public static int age_ = 0x7f120036;

    public static int age_optional = 0x7f120037;

    public static int all_donors_in_india = 0x7f120038;

    public static int all_donors_list = 0x7f120039;

    public static int already_have_a_account = 0x7f12003a;

    public static int an_error_occurred_please_try_again = 0x7f12003b;

    public static int an_error_occurred_while_adding_requirement_please_try_again = 0x7f12003c;

    public static int an_error_occurred_while_updating_requirement_please_try_again = 0x7f12003d;

    public static int answer = 0x7f120041;

    public static int app_name = 0x7f120042;

    public static int app_statistics = 0x7f120043;

    public static int applied = 0x7f120045;

    public static int apply = 0x7f120046;

    public static int are_you_available_to_donate = 0x7f120047;

    public static int are_you_sure_you_want_to_cancel_the_broadcast_process = 0x7f120048;

    public static int are_you_sure_you_want_to_cancel_the_registration_process = 0x7f120049;

    public static int are_you_sure_you_want_to_cancel_the_upload_process = 0x7f12004a;

    public static int are_you_sure_you_want_to_exit = 0x7f12004b;

    public static int are_you_sure_you_want_to_log_out = 0x7f12004c;

    public static int auto_verified = 0x7f12004d;

    public static int available = 0x7f12004e;

    public static int b_neg_ve_donors = 0x7f12004f;

    public static int b_ve_donors = 0x7f120050;

    public static int become_a_volunteer = 0x7f120051;

    public static int blood_donation_helpline = 0x7f120052;

    public static int blood_group = 0x7f120053;

    public static int blood_group_ = 0x7f120054;

    public static int blood_group__ = 0x7f120055;

    public static int blood_group_wise = 0x7f120056;

    public static int blood_requirement = 0x7f120057;

    public static int blood_requirement_for = 0x7f120058;

    public static int blood_type = 0x7f120059;

    public static int blood_type_ = 0x7f12005a;

    public static int blood_type__ = 0x7f12005b;

    public static int bombay_blood_group_donors = 0x7f12005c;

    public static int broadcast = 0x7f12005f;

    public static int broadcast_blood_group_wise = 0x7f120060;

    public static int broadcast_city_wise = 0x7f120061;

    public static int broadcast_messages = 0x7f120062;

    public static int broadcast_notification = 0x7f120063;

    public static int broadcast_state_wise = 0x7f120064;

    public static int broadcast_to_admins = 0x7f120065;

    public static int broadcast_to_all_users = 0x7f120066;

    public static int cancel_registration = 0x7f120067;

    public static int cancel_upload = 0x7f120068;

    public static int change_image = 0x7f120069;

    public static int city = 0x7f12006e;

    public static int city_ = 0x7f12006f;

    public static int city__ = 0x7f120070;

    public static int close_drawer = 0x7f120072;

    public static int com_crashlytics_android_build_id = 0x7f120073;

    public static int complaint_id_ = 0x7f120086;

    public static int complaint_id__ = 0x7f120087;

    public static int complete_profile = 0x7f120088;

    public static int completed_requirements = 0x7f120089;

    public static int completed_requirements_in_india = 0x7f12008a;

    public static int completion_date = 0x7f12008b;

    public static int confirm_password = 0x7f12008c;

    public static int contact_person_name = 0x7f12008d;

    public static int contact_person_name_ = 0x7f12008e;

    public static int contact_person_name__ = 0x7f12008f;

    public static int contact_person_number = 0x7f120090;

    public static int contact_person_number_ = 0x7f120091;

    public static int contact_person_number__ = 0x7f120092;

    public static int contact_us = 0x7f120093;

    public static int continue_with_google = 0x7f120094;

    public static int continue_with_phone = 0x7f120095;

    public static int current_requirement_in_india = 0x7f120097;

    public static int current_requirements = 0x7f120098;

    public static int current_requirements_in_india = 0x7f120099;

    public static int current_requirements_in_your_city = 0x7f12009a;

    public static int current_requirements_in_your_state = 0x7f12009b;

    public static int dashboard = 0x7f12009c;

    public static int date = 0x7f12009d;

    public static int date__ = 0x7f12009e;

    public static int dd_mm_yyyy = 0x7f12009f;

    public static int default_web_client_id = 0x7f1200a0;

    public static int delete_admin = 0x7f1200a1;

    public static int delete_image = 0x7f1200a2;

    public static int delete_requirement = 0x7f1200a3;

    public static int delete_user = 0x7f1200a4;

    public static int details = 0x7f1200a5;

    public static int details_updated = 0x7f1200a6;

    public static int district = 0x7f1200a7;

    public static int district_ = 0x7f1200a8;

    public static int district__ = 0x7f1200a9;

    public static int district_optional = 0x7f1200aa;

    public static int do_you_want_to_check_out_our_youtube_video_on_how_to_use_our_app = 0x7f1200ab;

    public static int donation_date = 0x7f1200ac;

    public static int donation_date_ = 0x7f1200ad;

    public static int donation_image = 0x7f1200ae;

    public static int donor_details = 0x7f1200af;

    public static int donor_mobile_number = 0x7f1200b0;

    public static int donor_mobile_number_ = 0x7f1200b1;

    public static int donor_name = 0x7f1200b2;

    public static int donor_name_ = 0x7f1200b3;

    public static int donor_statistics = 0x7f1200b4;

    public static int donors_count_updated = 0x7f1200b5;

    public static int edit_requirement = 0x7f1200b6;

    public static int editor = 0x7f1200b7;

    public static int email = 0x7f1200b8;

    public static int email_optional = 0x7f1200b9;

    public static int email_verified_searching_for_user_account = 0x7f1200ba;

    public static int enter_correct_phone_number = 0x7f1200bb;

    public static int enter_otp = 0x7f1200bc;

    public static int enter_your_10_digit_phone_number = 0x7f1200bd;

    public static int enter_your_feedback_here = 0x7f1200be;

    public static int error_creating_new_user_files = 0x7f1200c0;

    public static int establishedLocation = 0x7f1200c7;

    public static int exit = 0x7f1200c8;

    public static int exit_broadcast = 0x7f1200c9;

    public static int failed_requirement_in_india = 0x7f120100;

    public static int failed_requirements_in_india = 0x7f120101;

    public static int failed_to_pick_contact = 0x7f120102;

    public static int failed_to_upload_requirement = 0x7f120103;

    public static int faqs = 0x7f120107;

    public static int feedback = 0x7f120109;

    public static int find_donors = 0x7f12010a;

    public static int firebase_database_url = 0x7f12010b;

    public static int fulfilled_requirements = 0x7f12010c;

    public static int gallery = 0x7f12010d;

    public static int gcm_defaultSenderId = 0x7f12010e;

    public static int gender = 0x7f12010f;

    public static int gender_ = 0x7f120110;

    public static int google_api_key = 0x7f120111;

    public static int google_app_id = 0x7f120112;

    public static int google_crash_reporting_api_key = 0x7f120113;

    public static int google_storage_bucket = 0x7f120114;

    public static int health_issue = 0x7f120115;

    public static int hello_blank_fragment = 0x7f120116;

    public static int hospital_name = 0x7f120118;

    public static int hospital_name_optional = 0x7f120119;

    public static int how_to_use_app = 0x7f12011a;

    public static int how_to_use_the_app = 0x7f12011b;

    public static int incorrect_otp = 0x7f12011e;

    public static int information = 0x7f12011f;

    public static int invalid_request = 0x7f120120;

    public static int invite_a_friend = 0x7f120121;

    public static int is_added_successfully_you_can_now_search_for_the_donors = 0x7f120122;

    public static int last_donation = 0x7f120125;

    public static int last_donation_date = 0x7f120126;

    public static int load_data = 0x7f120127;

    public static int loading_data = 0x7f120128;

    public static int log_out = 0x7f120129;

    public static int logo = 0x7f12012a;

    public static int made_in_india = 0x7f12013a;

    public static int medical_issues_if_any = 0x7f12014f;

    public static int message = 0x7f120150;

    public static int message_button = 0x7f120151;

    public static int message_contact_person = 0x7f120152;

    public static int message_editor = 0x7f120153;

    public static int mobile_number = 0x7f120154;

    public static int mobile_number_ = 0x7f120155;

    public static int mobile_number__ = 0x7f120156;

    public static int mobile_number_should_contain_10_digits = 0x7f120157;

    public static int mobile_verification = 0x7f120158;

    public static int name = 0x7f12017d;

    public static int name_ = 0x7f12017e;

    public static int new_password = 0x7f12017f;

    public static int new_user_created_successfully = 0x7f120180;

    public static int new_version_available = 0x7f120181;

    public static int next_available_donation = 0x7f120182;

    public static int no = 0x7f120183;

    public static int not_a_spam = 0x7f120184;

    public static int not_reviewed_images = 0x7f120185;

    public static int not_visible = 0x7f120186;

    public static int o_neg_ve_donors = 0x7f120187;

    public static int o_ve_donors = 0x7f120188;

    public static int open_drawer = 0x7f120189;

    public static int other_blood_groups = 0x7f12018a;

    public static int otp_sent_successfully = 0x7f12018b;

    public static int patient_age = 0x7f120191;

    public static int patient_age_ = 0x7f120192;

    public static int patient_age__ = 0x7f120193;

    public static int patient_age_optional = 0x7f120194;

    public static int patient_blood_group = 0x7f120195;

    public static int patient_blood_group_ = 0x7f120196;

    public static int patient_mobile_no_optional = 0x7f120197;

    public static int patient_mobile_number = 0x7f120198;

    public static int patient_mobile_number_ = 0x7f120199;

    public static int patient_name = 0x7f12019a;

    public static int patient_name_ = 0x7f12019b;

    public static int patient_name__ = 0x7f12019c;

    public static int please_complete_your_profile = 0x7f12019e;

    public static int please_complete_your_profile_if_this_problem_persists_please_restart_the_app = 0x7f12019f;

    public static int please_select_a_blood_type = 0x7f1201a0;

    public static int please_select_a_city = 0x7f1201a1;

    public static int please_select_a_state = 0x7f1201a2;

    public static int please_select_category_of_requirement_status = 0x7f1201a3;

    public static int please_select_patient_blood_group = 0x7f1201a4;

    public static int please_select_patient_gender = 0x7f1201a5;

    public static int please_try_again = 0x7f1201a6;

    public static int please_try_again_after_some_time = 0x7f1201a7;

    public static int please_update_your_name_in_the_profile_section = 0x7f1201a8;

    public static int please_verify_your_mobile_number = 0x7f1201a9;

    public static int please_wait_for_otp = 0x7f1201aa;

    public static int posted_by = 0x7f1201ab;

    public static int profile = 0x7f1201ac;

    public static int project_id = 0x7f1201ad;

    public static int question = 0x7f1201ae;

    public static int rate_us = 0x7f1201af;

    public static int reason = 0x7f1201b0;

    public static int reason_ = 0x7f1201b1;

    public static int reason__ = 0x7f1201b2;

    public static int reason_for_reporting = 0x7f1201b3;

    public static int reg_no = 0x7f1201b4;

    public static int register = 0x7f1201b5;

    public static int register_as_admin = 0x7f1201b6;

    public static int register_new_donor = 0x7f1201b7;

    public static int reject = 0x7f1201b8;

    public static int report = 0x7f1201b9;

    public static int report_a_user = 0x7f1201ba;

    public static int report_date_ = 0x7f1201bb;

    public static int report_date__ = 0x7f1201bc;

    public static int report_user = 0x7f1201bd;

    public static int reported_images = 0x7f1201be;

    public static int reported_users = 0x7f1201bf;

    public static int reporter_mobile_no_ = 0x7f1201c0;

    public static int reporter_name_ = 0x7f1201c1;

    public static int reporter_name__ = 0x7f1201c2;

    public static int required_fields = 0x7f1201c3;

    public static int requirement_completed = 0x7f1201c4;

    public static int requirement_date = 0x7f1201c5;

    public static int requirement_id = 0x7f1201c6;

    public static int requirement_id_ = 0x7f1201c7;

    public static int requirement_incomplete = 0x7f1201c8;

    public static int reviewed_images = 0x7f1201c9;

    public static int roles_of_an_admin = 0x7f1201ca;

    public static int save = 0x7f1201cb;

    public static int save_human_life = 0x7f1201cc;

    public static int saving_details = 0x7f1201cd;

    public static int search_admin = 0x7f1201ce;

    public static int search_admin_by_mobile_number = 0x7f1201cf;

    public static int search_for_donors = 0x7f1201d0;

    public static int search_reference_number = 0x7f1201d2;

    public static int search_user = 0x7f1201d3;

    public static int search_user_by_mobile_number = 0x7f1201d4;

    public static int select_from_contact = 0x7f1201d5;

    public static int select_required_blood_type = 0x7f1201d6;

    public static int select_requirement = 0x7f1201d7;

    public static int select_requirement_status = 0x7f1201d8;

    public static int select_your_blood_group = 0x7f1201d9;

    public static int select_your_city = 0x7f1201da;

    public static int select_your_current_location = 0x7f1201db;

    public static int select_your_gender = 0x7f1201dc;

    public static int select_your_state = 0x7f1201dd;

    public static int selected = 0x7f1201de;

    public static int send_feedback = 0x7f1201df;

    public static int send_otp = 0x7f1201e0;

    public static int share_button = 0x7f1201e1;

    public static int share_requirement_details = 0x7f1201e2;

    public static int sign_in = 0x7f1201e3;

    public static int sign_in_register_with = 0x7f1201e4;

    public static int state = 0x7f1201e5;

    public static int state_ = 0x7f1201e6;

    public static int state__ = 0x7f1201e7;

    public static int state_wise = 0x7f1201e8;

    public static int status = 0x7f1201e9;

    public static int status_ = 0x7f1201ea;

    public static int status__ = 0x7f1201eb;

    public static int submit = 0x7f1201ed;

    public static int successfully_registered = 0x7f1201ee;

    public static int successfully_uploaded_the_requirement = 0x7f1201ef;

    public static int thank_you_for_sharing_this_app = 0x7f1201f0;

    public static int the_server_is_busy_at_this_moment_please_try_again_after_some_time = 0x7f1201f1;

    public static int the_verification_code_entered_was_invalid = 0x7f1201f2;

    public static int this_field_requires_the_number_of_blood_bags_required = 0x7f1201f3;

    public static int this_field_requires_the_number_of_blood_bags_you_require_less_than_15_per_requirement = 0x7f1201f4;

    public static int this_field_should_contain_contact_person_name_not_phone_number = 0x7f1201f5;

    public static int this_field_should_contain_patient_name_not_phone_number = 0x7f1201f6;

    public static int title = 0x7f1201f7;

    public static int total_admin_requests = 0x7f1201fb;

    public static int total_admins = 0x7f1201fc;

    public static int total_available = 0x7f1201fd;

    public static int total_available_donors = 0x7f1201fe;

    public static int total_donations = 0x7f1201ff;

    public static int total_donors_in_india = 0x7f120200;

    public static int total_fulfilled_requirements_in_india = 0x7f120201;

    public static int total_reported_users = 0x7f120202;

    public static int type = 0x7f120203;

    public static int units_required = 0x7f12020c;

    public static int units_required_ = 0x7f12020d;

    public static int units_required__ = 0x7f12020e;

    public static int units_required_less_than_15 = 0x7f12020f;

    public static int update_password = 0x7f120210;

    public static int update_user_details = 0x7f120211;

    public static int updated_requirement_successfully_click_yes_to_search_for_donors = 0x7f120212;

    public static int updating_donors_list = 0x7f120213;

    public static int upload = 0x7f120214;

    public static int upload_date = 0x7f120215;

    public static int upload_donation_image = 0x7f120216;

    public static int upload_image = 0x7f120217;

    public static int upload_status = 0x7f120218;

    public static int upload_status_ = 0x7f120219;

    public static int user_id = 0x7f12021a;

    public static int user_id_ = 0x7f12021b;

    public static int user_id_found = 0x7f12021c;

    public static int user_mobile_no_ = 0x7f12021d;

    public static int user_mobile_number = 0x7f12021e;

    public static int user_mobile_number_ = 0x7f12021f;

    public static int user_name_ = 0x7f120220;

    public static int user_name__ = 0x7f120221;

    public static int user_profile_image = 0x7f120222;

    public static int username = 0x7f120223;

    public static int verified_mobile_number = 0x7f120224;

    public static int version_1_0 = 0x7f120225;

    public static int visible = 0x7f120226;

    public static int visible_to_other_users_as_admin = 0x7f120227;

    public static int volunteers = 0x7f120228;

    public static int want_to_volunteer = 0x7f120229;

    public static int weight = 0x7f12022a;

    public static int weight_optional = 0x7f12022b;

    public static int welcome = 0x7f12022c;

    public static int welcome_new_user_please_register_yourself = 0x7f12022d;

    public static int yes = 0x7f12022e;

    public static int you_can_mail_us_your_query_at_savehumanlifeblooddonation_gmail_com_you_ll_be_contacted_by_our_admins_within_24hrs = 0x7f12022f;

    public static int you_need_to_have_admin_rights_to_open_this_panel = 0x7f120230;

    public static int your_blood_donations = 0x7f120231;

    public static int your_details_have_been_updated = 0x7f120232;

    public static int your_donations = 0x7f120233;

    public static int your_fulfilled_requirements_appear_here = 0x7f120234;

    public static int your_profile_has_been_updated_at_our_server = 0x7f120235;
  }

  public static final class style {
    private style() {}

    public static int AppTheme = 0x7f130008;

    public static int AppTheme_AppBarOverlay = 0x7f130009;

    public static int ShapeAppearance_App_SmallComponent = 0x7f130166;

    public static int ThemeOverlay_App_TextInputLayout = 0x7f130288;

    public static int Widget_App_TextInputLayout = 0x7f1302ed;

    public static int menu_item_style = 0x7f13044a;
  }

  public static final class xml {
    private xml() {}

    public static int backup_rules = 0x7f150000;

    public static int data_extraction_rules = 0x7f150001;
  }
}
