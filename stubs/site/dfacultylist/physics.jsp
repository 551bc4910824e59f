<html><body><div class="faculty">
<div class="faculty_title"><a href="../dshowfacultydata/p1.jsp">Dr. Ayesha Khan</a></div>
<div class="faculty_title">Professor</div>
<div class="faculty_title">ayesha@amu.example</div>
<div class="faculty_title"><a href="../dshowfacultydata/p2.jsp">Dr. Rahul Verma</a></div>
<div class="faculty_title">Associate Professor</div>
<div class="faculty_title">rahul@amu.example</div>
</div><div class="photos">
<div class="recent_posts_img"><img src="../empphoto/101.jpg" alt=""></div>
<div class="recent_posts_img"><img src="../empphoto/102.jpg" alt=""></div>
</div></body></html>
